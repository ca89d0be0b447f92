/*
 * Looks up configuration values through a native call once the SDK manager reports its
 * configuration as loaded, and pulls single entries out of one JSON-valued entry.
 * fetchTrackedValue is the shared path, and getDefaultValue and getJsonValue each call it with a
 * fixed key. One static Callback slot is filled by setCallback and fired by triggerCallback.
 * resetSession only forwards to a native method in Tracker2.
 */
package com.app.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.tracking.Tracker2;

import app.ads.util.Log2;
import app.sdk.bridge.SdkBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigHelper {

    public interface Callback {
        void onTriggered();
    }

    /**
     * Single shared slot: a later setCallback replaces the earlier callback, and passing null
     * makes triggerCallback do nothing.
     */
    private static Callback callback;

    private ConfigHelper() {
    }

    public static void triggerCallback() {
        // Reading the field once into a local means a concurrent reset to null between the check
        // and the call cannot cause a NullPointerException.
        Callback cb = callback;
        if (cb != null) {
            cb.onTriggered();
        }
    }

    /**
     * Never returns null: if the config is not loaded yet, or the native lookup gives null, the
     * result is "". For example, any key queried before loading returns "".
     */
    public static String fetchTrackedValue(String key) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 135) + key;
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 32), msg);

        String result = "";
        boolean loaded = SdkBridge.getManager().isConfigLoaded();
        if (loaded) {
            // The native lookup runs only after the loaded check, so it is never consulted before
            // the configuration is ready.
            String value = UJeTnsqIzV(key);
            String log = HexDecryptUtils.decrypt(new byte[]{}, 190) + key + Base64DecryptUtils.decrypt(new byte[]{}, 110) + value;
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 167), log);
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    public static native String UJeTnsqIzV(String id);

    public static String getDefaultValue() {
        return fetchTrackedValue(HexDecryptUtils.decrypt(new byte[]{}, 207));
    }

    /**
     * An absent or empty raw entry, a missing key and malformed JSON all yield "", and a parse
     * error is only printed. Non-string values become text, so a stored 3 returns "3" and a JSON
     * null returns "null".
     */
    public static String getJsonValue(String key) {
        String rawJson = fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 197));
        String value = "";
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject json = new JSONObject(rawJson);
                if (json.has(key)) {
                    value = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String log = HexDecryptUtils.decrypt(new byte[]{}, 147) + key + HexDecryptUtils.decrypt(new byte[]{}, 53) + value;
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 141), log);
        return value;
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static void resetSession() {
        Tracker2.xfScyKBDvCOIQ();
    }
}
