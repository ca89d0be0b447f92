/*
 * Reads and writes three keys in one private preferences file: x and y for the ball's place and
 * enabled for its on/off switch. GuideCloseListener keeps its own flag in the same file.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

// The floating ball's saved place and its on/off setting, kept in the app's preferences.
public class FloatPositionUtils {
    private static final String PREFS = "mi_float";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Saves where the user left the ball, so the next show puts it there. */
    public static void applyPosition(Context context, MiFloatPosition position) {
        // apply() updates memory at once and writes in the background, so a getPosition right
        // after already sees the new place.
        prefs(context).edit().putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        // A place never saved reads as (0, 0), the top-left corner.
        position.setX(prefs(context).getInt("x", 0));
        position.setY(prefs(context).getInt("y", 0));
        return position;
    }

    public static boolean isFloatEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }
}
