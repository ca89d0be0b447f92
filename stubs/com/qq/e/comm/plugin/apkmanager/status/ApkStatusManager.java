// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager): app install status of the SDK's download manager.
package com.qq.e.comm.plugin.apkmanager.status;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;

public class ApkStatusManager {
    private static final ApkStatusManager INSTANCE = new ApkStatusManager();

    public static ApkStatusManager getInstance() {
        return INSTANCE;
    }

    // 1 when the package is installed, else 0.
    public int getStatus(Context context, String pkg) {
        return ApkInstallChecker.isInstalled(context, pkg) ? 1 : 0;
    }
}
