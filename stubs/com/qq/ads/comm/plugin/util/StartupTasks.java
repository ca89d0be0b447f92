package com.qq.ads.comm.plugin.util;

/**
 * STAND-IN for the ad SDK core's start-up work that SdkInitializer runs on the calling thread
 * (outside code, not here). Plain: it only marks the point in the log.
 */
public class StartupTasks {
    public static void run() {
        Logger2.logMessage("startup tasks");
    }
}
