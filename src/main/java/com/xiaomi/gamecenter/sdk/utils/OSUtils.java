/*
 * Maps the device maker onto a small enum of system families for the stats header. Each enum value
 * also gives a version.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

// Which phone maker's system the device runs, from Build.MANUFACTURER (for the stats header).
public class OSUtils {
    public enum ROM {
        MIUI, EMUI, Flyme, ColorOS, FuntouchOS, Other;

        /** The system's major version, or -1 when unknown. */
        public int getBaseVersion() {
            // Always -1, for every family including Other.
            return -1;
        }

        /** The build's incremental version for a maker's system, null for others. */
        public String getVersion() {
            // Every named family gives the same build incremental string, so it does not tell them
            // apart.
            return this == Other ? null : Build.VERSION.INCREMENTAL;
        }
    }

    public static ROM getRom() {
        // Lower-casing makes the match case-blind, for example "Xiaomi" becomes "xiaomi" and gives
        // MIUI. A null maker becomes "" and falls to Other, as does any unlisted maker.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        switch (maker) {
            case "xiaomi": return ROM.MIUI;
            case "huawei": return ROM.EMUI;
            case "meizu": return ROM.Flyme;
            case "oppo": return ROM.ColorOS;
            case "vivo": return ROM.FuntouchOS;
            default: return ROM.Other;
        }
    }
}
