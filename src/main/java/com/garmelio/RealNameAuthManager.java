/*
 * Runs a one-time startup step. init registers an SDK callback that asks a server for device
 * information unless a value is already saved. It then either opens LoginActivity or schedules a
 * delayed config load, based on SplashConfig. The request carries an encrypted JSON of device
 * values appended to a URL and runs on a cached pool. processBody parses the reply and writes its
 * results to MmkvStore only when one field matches an expected string.
 */
package com.garmelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.login.LoginActivity;
import com.reyun.tracking.utils.az;

import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.ads.util.TextCipher;
import app.ads.util.ThreadUtils;
import app.config.json.SplashConfig;
import app.net.http.ApiClient;
import app.net.http.HttpResponse;
import app.sdk.bridge.SdkBridge;
import app.settings.EventTracker;
import app.settings.UpdateChecker;
import app.task.Task;
import app.task.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthManager {

    private static final String TAG = Base64DecryptUtils.decrypt(new byte[] {}, 112);
    /**
     * Static, so once init has run on any instance, later calls on every instance return early.
     */
    public static boolean inited;

    /**
     * Builds a JSON object of seven device values plus one empty entry, logs it and returns the
     * encrypted text, which is appended directly to the request URL. A JSONException stops filling
     * at that point, but the partly filled object is still encrypted and returned.
     */
    private String getDeviceQueryParams() {
        JSONObject json = new JSONObject();
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[] {}, 94), az.ii1IiI11());
            json.put(HexDecryptUtils.decrypt(new byte[] {}, 2), az.DeAPzgPOrZRMkSNV());
            json.put(Base64DecryptUtils.decrypt(new byte[] {}, 89), az.PlZRjXcdM());
            json.put(HexDecryptUtils.decrypt(new byte[] {}, 39), az.DTpNLDBvUAW());
            json.put(Base64DecryptUtils.decrypt(new byte[] {}, 61), az.lEOoPx());
            json.put(Base64DecryptUtils.decrypt(new byte[] {}, 205), az.NzKhuEwFTOM());
            json.put(HexDecryptUtils.decrypt(new byte[] {}, 38), az.mXpLkVwUJDYj());
            json.put(HexDecryptUtils.decrypt(new byte[] {}, 128), "");
        } catch (JSONException e) {
        }
        Log2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 218), Base64DecryptUtils.decrypt(new byte[] {}, 35) + json.toString());
        return TextCipher.encryptText(json.toString());
    }

    /**
     * Stores nothing on null or empty input, on a non-matching field, or on malformed JSON.
     */
    private void processBody(String body) {
        if (body == null || body.isEmpty()) {
            Log2.debug(HexDecryptUtils.decrypt(new byte[] {}, 30), Base64DecryptUtils.decrypt(new byte[] {}, 168));
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // getString throws JSONException when the key is absent, so a missing field ends in
            // the catch rather than at the null check below.
            String string = json.getString(Base64DecryptUtils.decrypt(new byte[] {}, 155));
            Log2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 3), Base64DecryptUtils.decrypt(new byte[] {}, 133) + json);
            if (string == null || string.isEmpty() || !string.equals(HexDecryptUtils.decrypt(new byte[] {}, 118))) {
                Log2.debug(Base64DecryptUtils.decrypt(new byte[] { 88, 67, 82, 81, 102, 82, 70, 43, 71, 88, 65, 101, 10 }, 57), HexDecryptUtils.decrypt(new byte[] {}, 250) + string);
                return;
            }
            // The string is stored only when non-empty, while the int and boolean flag below are
            // written whenever this point is reached. A missing int key throws after the string
            // was already saved.
            String savedValue = json.getString(HexDecryptUtils.decrypt(new byte[] {}, 211));
            if (savedValue != null && !savedValue.isEmpty()) {
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[] {}, 177), savedValue);
            }
            int intValue = json.getInt(HexDecryptUtils.decrypt(new byte[] {}, 130));
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[] {}, 107), intValue);
            MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[] {}, 208), true);
        } catch (JSONException e) {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 152), HexDecryptUtils.decrypt(new byte[] {}, 0) + e.toString());
        }
    }

    /**
     * Skips the network call when a non-empty string is already saved under its key.
     */
    private void queryDeviceRealNameInfo() {
        String saved = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[] {}, 56), "");
        Log2.debug(HexDecryptUtils.decrypt(new byte[] {}, 230), HexDecryptUtils.decrypt(new byte[] {}, 219) + saved);
        if (saved != null && !saved.isEmpty()) {
            return;
        }
        final String url = az.jcDrvNxsHcAPLl(HexDecryptUtils.decrypt(new byte[] {}, 173), HexDecryptUtils.decrypt(new byte[] {}, 184)) + getDeviceQueryParams();
        Log2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 80), Base64DecryptUtils.decrypt(new byte[] {}, 62) + url);
        // The GET runs on a pool thread, so the SDK callback that triggers it is not blocked. url
        // is final so the anonymous Task can capture it.
        TaskExecutor.getInstance().executeOnCachedPool(new Task() {
            @Override
            public void doWork() {
                ApiClient apiClient = new ApiClient();
                HttpResponse response = apiClient.get(url, "");
                // Only a non-null response with code 200 passes its body on. Any other outcome is
                // just logged, with no retry.
                if (response != null && response.getCode() == 200) {
                    String body = response.getContent();
                    processBody(body);
                    return;
                }
                Log2.debug(HexDecryptUtils.decrypt(new byte[] {}, 135), Base64DecryptUtils.decrypt(new byte[] {}, 165));
            }
        });
    }

    public void init(final Context context) {
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[] {}, 9), Base64DecryptUtils.decrypt(new byte[] {}, 92) + inited);
        if (inited) {
            return;
        }

        // queryDeviceRealNameInfo runs whenever the SDK reports a status, and the status value
        // itself is ignored.
        SdkBridge.getManager().addCallback(new SdkBridge.PendingCallback() {
            @Override
            public void onStatus(int status) {
                Log2.debug(HexDecryptUtils.decrypt(new byte[] {}, 187), Base64DecryptUtils.decrypt(new byte[] {}, 62));
                queryDeviceRealNameInfo();
            }
        });
        inited = true;

        boolean autoClose = SplashConfig.getInstance().isAutoClose();
        boolean showFooter = SplashConfig.getInstance().isShowFooter();
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[] {}, 190), Base64DecryptUtils.decrypt(new byte[] {}, 212) + showFooter + Base64DecryptUtils.decrypt(new byte[] {}, 229) + autoClose);
        // With autoClose set, LoginActivity is started and init returns, so the delayed config
        // load never runs. A Throwable while starting it is printed and also ends init.
        if (autoClose) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, LoginActivity.class.getName());
                if (context instanceof Activity) {
                    // An Activity context starts LoginActivity directly and suppresses the
                    // transition animation by passing zero for both animations.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    return;
                } else {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which starting an activity from
                    // a non-Activity context requires.
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
        }
        // The config load is scheduled only when EventTracker reports no known SDK and showFooter
        // is set. It then runs after a 1000 ms delay.
        if (!EventTracker.hasKnownSdk() && showFooter) {
            ThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    try {
                        UpdateChecker.getInstance().loadConfig(context);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000L);
        }
    }
}
