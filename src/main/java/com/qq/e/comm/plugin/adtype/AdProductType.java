/*
 * Each constant carries a fixed code, 1 to 12 in declaration order; code is a public final field,
 * and getCode returns the same value.
 */
package com.qq.e.comm.plugin.adtype;

// Ad product types of the SDK with the numeric code sent in requests and reports.
public enum AdProductType {
    EXPRESS2(1), NATIVEUNIFIEDAD(2), NATIVEEXPRESSAD(3), INTERSTITIAL3(4), INTERSTITIAL3_FULL(5),
    UNIFIED_INTERSTITIAL(6), UNIFIED_INTERSTITIAL_FULLSCREEN(7), Banner2(8), UNIFIED_BANNER(9),
    SPLASH(10), REWARDVIDEOAD(11), REWARDVIDEOAD2(12);

    public final int code;

    AdProductType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
