// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// The account server's id-verification answer, read from its JSON.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {
    private final int code;
    private final boolean verified;
    private final String payState;

    public MessageVerifyId(JSONObject json) {
        code = json.optInt("code", -1);
        verified = json.optBoolean("verified");
        payState = json.optString("payState");
    }

    public int getCode() {
        return code;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getPayState() {
        return payState;
    }
}
