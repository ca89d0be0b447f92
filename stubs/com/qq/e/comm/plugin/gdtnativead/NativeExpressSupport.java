// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.gdtnativead.NativeExpressSupport): the native express ad module. Plain: not present.
package com.qq.e.comm.plugin.gdtnativead;

public class NativeExpressSupport {
    public static boolean isSupported(String source) {
        return false;
    }
}
