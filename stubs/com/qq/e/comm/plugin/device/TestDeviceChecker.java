// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.device.TestDeviceChecker): test-device list of the ad server. Plain.
package com.qq.e.comm.plugin.device;

import android.content.Context;

public class TestDeviceChecker {
    // Test devices are registered on the ad server; none is here.
    public static boolean isTestDevice(Context context) {
        return false;
    }
}
