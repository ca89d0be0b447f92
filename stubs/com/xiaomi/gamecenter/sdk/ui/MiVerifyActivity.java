// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// The host's id-verification screen: it holds the signed-in user's session and ids.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

public class MiVerifyActivity extends Activity {
    public String session;
    public long userId;
    public String userName;
    public long accountId;

    public static String accessSession(MiVerifyActivity a) {
        return a.session;
    }

    public static long accessUserId(MiVerifyActivity a) {
        return a.userId;
    }

    public static String accessUserName(MiVerifyActivity a) {
        return a.userName;
    }

    public static long accessAccountId(MiVerifyActivity a) {
        return a.accountId;
    }
}
