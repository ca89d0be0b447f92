// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// The user the anti-addiction module watches.
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    public final String userId;
    public final String accountId;
    public final String userName;
    private String payState;
    private boolean verified;

    public UserInfo(String userId, String accountId, String userName) {
        this.userId = userId;
        this.accountId = accountId;
        this.userName = userName;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getPayState() {
        return payState;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
