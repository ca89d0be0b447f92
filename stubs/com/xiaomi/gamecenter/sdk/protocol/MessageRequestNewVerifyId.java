// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// The id-verification request to the account server. No such server is reachable here, so
// send() gets no answer (null), as on a failed connection.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {
    /**
     * The constructor ignores all of its arguments.
     */
    public MessageRequestNewVerifyId(Context context, String session, String appId, long userId, String userName, long accountId) {
    }

    public String send() {
        return null;
    }
}
