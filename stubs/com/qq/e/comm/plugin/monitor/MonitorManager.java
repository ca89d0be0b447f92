// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.monitor.MonitorManager): the SDK's performance monitor. Plain.
package com.qq.e.comm.plugin.monitor;

public class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
