// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.uitest.UiTestSwitch): the SDK's UI test switch. Plain: off.
package com.qq.e.comm.plugin.uitest;

public class UiTestSwitch {
    public static boolean isEnabled(boolean def) {
        return false;
    }
}
