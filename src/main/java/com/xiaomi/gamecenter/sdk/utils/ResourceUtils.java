/*
 * Looks up resource ids by type and name in the calling app's package, for resources the SDK
 * cannot reference by generated id.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

// Resource ids looked up by name in the app's own package (the SDK ships its resources by name).
public class ResourceUtils {
    private static int get(Context context, String name, String type) {
        // getIdentifier gives 0 when no resource matches, so every getter here returns 0 for an
        // unknown name. For example, getLayoutId(ctx, "x") looks for layout "x".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getViewId(Context context, String name) {
        return get(context, name, "id");
    }
}
