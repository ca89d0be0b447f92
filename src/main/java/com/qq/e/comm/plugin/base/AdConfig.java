/*
 * Holds one int mode, fixed at construction and read through getMode.
 */
package com.qq.e.comm.plugin.base;

// Ad request configuration; mode tells how the ad is reported.
public class AdConfig {
    private final int mode;

    public AdConfig(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
