// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.download.core.DownloadInitializer): the SDK's download set-up. Plain.
package com.qq.e.comm.plugin.download.core;

import android.content.Context;

public class DownloadInitializer {
    public static void init(Context context) {
    }
}
