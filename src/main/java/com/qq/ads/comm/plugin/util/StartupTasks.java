package com.qq.ads.comm.plugin.util;

// Start-up work of the SDK core that runs on the calling thread; nothing of it is in this
// project, so it only marks the point in the log.
public class StartupTasks {
    public static void run() {
        Logger2.logMessage("startup tasks");
    }
}
