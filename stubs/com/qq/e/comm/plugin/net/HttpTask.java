// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.net.HttpTask).
package com.qq.e.comm.plugin.net;

public class HttpTask {
    public enum Priority { High, Low }
}
