/*
 * Requests the signed-in user's verification status from the server and, when the answer is
 * usable, hands the user's details and verification state to MiAntiSDK together with the app's
 * package name. The request is built from the session, app id and user fields read from the
 * verification activity. The reply is parsed into a MessageVerifyId whose code, verified flag and
 * pay state decide what is stored; only a verified reply or one with code 407 leads to an update.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdRequestTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyIdRequestTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Defaults used when no reply arrives: code -1 and an empty pay state.
        int code = -1;
        String payState = "";
        MessageRequestNewVerifyId request = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.accessSession(this.activity),
                MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.accessUserId(this.activity),
                MiVerifyActivity.accessUserName(this.activity), MiVerifyActivity.accessAccountId(this.activity));
        String value = request.send();
        MessageVerifyId verifyId = null;
        boolean verified = false;
        // An empty or null reply skips parsing and leaves verifyId null.
        if (TextUtils.isEmpty(value)) {
            code = -1;
        } else {
            try {
                JSONObject object = new JSONObject(value);
                verifyId = new MessageVerifyId(object);
                code = verifyId.getCode();
                verified = verifyId.isVerified();
                payState = verifyId.getPayState();
                Logger.e(HexDecryptUtils.decrypt(new byte[0], 7), String.valueOf(code));
            } catch (JSONException e) {
                // Malformed JSON sets -2, but verifyId stays null, so the check below turns it
                // into -3.
                code = -2;
                e.printStackTrace();
            }
        }
        // Any path without a parsed reply ends with code -3; e.g. an empty reply goes -1 then -3,
        // fails the 407 test below and returns without updating MiAntiSDK.
        if (verifyId == null) {
            code = -3;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.accessUserId(this.activity)), String.valueOf(MiVerifyActivity.accessAccountId(this.activity)), MiVerifyActivity.accessUserName(this.activity));
        userInfo.setPayState(payState);
        // Verified users are reported with event 2027 and stored as verified; unverified users are
        // stored only when the server code is 407, and every other code returns early.
        if (verified) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else {
            if (code != 407) {
                return;
            }
            userInfo.setVerified(false);
        }
        // The package name is set after the user info, and only on the two paths that built a user
        // record.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.setPackageName(this.activity.getPackageName());
    }
}
