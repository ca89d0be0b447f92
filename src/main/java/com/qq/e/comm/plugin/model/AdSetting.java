/*
 * Values are fixed in the constructor and only read after. The constructor takes lowerLimit before
 * upperLimit, the reverse of the field declarations, so positional calls must follow the parameter
 * list.
 */
package com.qq.e.comm.plugin.model;

// Placement setting of an ad: device level window, expose type, hybrid check switch.
public class AdSetting {
    private int upperLimit;
    private int lowerLimit;
    private String exposeType;
    private boolean checkEnabled;

    public AdSetting(int lowerLimit, int upperLimit, String exposeType, boolean checkEnabled) {
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.exposeType = exposeType;
        this.checkEnabled = checkEnabled;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public int getLowerLimit() {
        return lowerLimit;
    }

    public String getExposeType() {
        return exposeType;
    }

    public boolean isCheckEnabled() {
        return checkEnabled;
    }
}
