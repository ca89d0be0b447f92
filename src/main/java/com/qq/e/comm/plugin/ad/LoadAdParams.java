/*
 * Holds the placement id, numeric ad type and mobile display flag of one load; they are set once
 * in the constructor and only read after.
 */
package com.qq.e.comm.plugin.ad;

// Parameters of one ad load.
public class LoadAdParams {
    private final String posId;
    private final int adType;
    private final boolean mobileAdDisplay;

    public LoadAdParams(String posId, int adType, boolean mobileAdDisplay) {
        this.posId = posId;
        this.adType = adType;
        this.mobileAdDisplay = mobileAdDisplay;
    }

    public String getPosId() {
        return posId;
    }

    public boolean isMobileAdDisplay() {
        return mobileAdDisplay;
    }

    public int getAdType() {
        return adType;
    }
}
