// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.useragent.UserAgentTaskBuilder): the SDK's user agent task.
package com.qq.e.comm.plugin.useragent;

import android.content.Context;

public class UserAgentTaskBuilder {
    private final Context context;

    public UserAgentTaskBuilder(Context context) {
        this.context = context;
    }

    public UserAgentTask build() {
        return new UserAgentTask(context);
    }
}
