/*
 * An eager singleton with no state of its own. AppGlobals is asked for the context on every call,
 * so the id is available as soon as that context is set. An app that declares no icon also gives
 * 0.
 */
package app.ads.util;

import android.content.Context;

import ads.support.device.AppGlobals;

/**
 * 查询应用自身的资源 id：getId() 为应用图标的资源 id（取不到时为 0）
 */
public class ResourceIdLookup {
    private static final ResourceIdLookup INSTANCE = new ResourceIdLookup();

    public static ResourceIdLookup getInstance() {
        return INSTANCE;
    }

    public int getId() {
        Context context = AppGlobals.getContext();
        return context == null ? 0 : context.getApplicationInfo().icon;
    }
}
