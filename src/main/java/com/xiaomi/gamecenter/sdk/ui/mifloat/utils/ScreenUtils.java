/*
 * Answers screen questions for the floating ball from two static caches and direct lookups. The
 * display metrics are read once and cached, and the notch flag is set only by updateNotchInfo. The
 * size, navigation bar and cutout answers are meant to be used together to keep the ball in the
 * visible area. Call updateNotchInfo once the activity's window is attached, or isNotchScreen
 * keeps reporting false.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

// Screen size, navigation bar and notch facts the floating ball keeps inside the visible area.
public class ScreenUtils {
    /**
     * Shared by every caller and kept until updateDisplayMetrics runs again, so the width and
     * height come from the context that filled it.
     */
    private static DisplayMetrics metrics;
    private static boolean notch;

    public static void updateDisplayMetrics(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        // Lazy fill: the first call with any context loads the metrics, and later contexts are not
        // consulted.
        if (metrics == null) {
            updateDisplayMetrics(context);
        }
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the system has no such dimen, and that reads as a height of
        // 0. The value is the resource size, whether or not the bar is on screen.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        // Any device without a permanent menu key is taken to have a navigation bar.
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** True when the activity hides the navigation bar (immersive) or the device has none. */
    public static boolean isNavigationBarHidden(Context context) {
        if (!hasNavigationBar(context)) {
            return true;
        }
        // Only an activity window carries the system UI flags, so a non-activity context on a
        // device with a bar gives false.
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            int flags = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
            return (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        }
        return false;
    }

    /** Reads whether the activity's window has a display cutout (notch). */
    public static void updateNotchInfo(Context context) {
        // Cleared first, so that older systems, non-activity contexts or a missing window leave
        // false rather than an earlier result.
        notch = false;
        if (Build.VERSION.SDK_INT >= 28 && context instanceof Activity && ((Activity) context).getWindow() != null) {
            // getRootWindowInsets is null while the decor view is not attached, and that case also
            // leaves false.
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            // A cutout with no bounding rectangles does not count as a notch.
            notch = cutout != null && !cutout.getBoundingRects().isEmpty();
        }
    }

    /**
     * The context is not read, and the result is whatever the last updateNotchInfo call stored.
     */
    public static boolean isNotchScreen(Context context) {
        return notch;
    }
}
