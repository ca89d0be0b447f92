// Stand-in for the vendor game-center SDK (payment/account host service), which cannot be had
// here: the app's registration with that service (no id here).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId = "";

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
