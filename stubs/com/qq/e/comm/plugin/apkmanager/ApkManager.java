// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.apkmanager.ApkManager): the SDK's app download manager. Plain.
package com.qq.e.comm.plugin.apkmanager;

public class ApkManager {
    private static final ApkManager INSTANCE = new ApkManager();

    public static ApkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    // No download of an app is managed here: 0 for every package.
    public int getApkStatus(String pkg) {
        return 0;
    }
}
