// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.useragent.UserAgentTask): the SDK's user agent task. Plain.
package com.qq.e.comm.plugin.useragent;

import android.content.Context;

public class UserAgentTask {
    private final Context context;
    private String userAgent;

    UserAgentTask(Context context) {
        this.context = context;
        this.userAgent = System.getProperty("http.agent");
    }

    public String getUserAgent() {
        return userAgent;
    }

    // The SDK reads the WebView user agent here; the stand-in keeps the system one.
    public void execute() {
    }
}
