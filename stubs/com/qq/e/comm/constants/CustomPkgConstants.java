// Stand-in for the absent core of the ad SDK (com.qq.e.comm.constants.CustomPkgConstants): the public ad SDK's custom component names. Plain.
package com.qq.e.comm.constants;

/**
 * Every getter gives null here; the SDK's class gives default component names.
 */
public class CustomPkgConstants {
    // The app names no custom components: the callers use their defaults.
    public static String getADActivityName() {
        return null;
    }

    public static String getDownLoadServiceName() {
        return null;
    }

    public static String getPortraitADActivityName() {
        return null;
    }

    public static String getLandscapeADActivityName() {
        return null;
    }

    public static String getRewardvideoPortraitADActivityName() {
        return null;
    }

    public static String getRewardvideoLandscapeADActivityName() {
        return null;
    }
}
