// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.preload.PreloadReporter): preload reports to the ad server. Plain.
package com.qq.e.comm.plugin.preload;

import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.model.AdSetting;

public class PreloadReporter {
    public static void report(int result, AdProductType type, AdSetting setting) {
    }
}
