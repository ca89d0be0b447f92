// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.check.AdTypeChecker): the ad type support checks of the SDK's ad modules. Plain.
package com.qq.e.comm.plugin.check;

import android.content.Context;

import com.qq.e.comm.plugin.model.AdItem;

public class AdTypeChecker {
    public static boolean isPrimaryType(AdItem adItem) {
        return false;
    }

    public static boolean isSecondaryType(AdItem adItem) {
        return false;
    }

    // The ad modules of the SDK are not present: no type is supported.
    public static boolean isSupported(String type, Context context, String source) {
        return false;
    }
}
