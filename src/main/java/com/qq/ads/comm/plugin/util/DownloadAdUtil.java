/*
 * Finds the package an ad installs: the top-level "package_name" first, then the one inside an
 * "app" object. An empty result becomes null, and an ad counts as a download ad only when a
 * package is found.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import org.json.JSONObject;

// An app-download ad names the package it installs.
public class DownloadAdUtil {
    public static final String KEY_PACKAGE = "package_name";
    public static final String KEY_APP = "app";

    public static boolean isDownloadAd(JSONObject adJson) {
        return !TextUtils.isEmpty(getPackageName(adJson));
    }

    public static String getPackageName(JSONObject adJson) {
        if (adJson == null) {
            return null;
        }
        // optString gives an empty string for a missing key, so the nested lookup also runs when
        // the key is absent. Example: {"app":{"package_name":"x.y"}} gives "x.y".
        String pkg = adJson.optString(KEY_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            JSONObject app = adJson.optJSONObject(KEY_APP);
            pkg = app != null ? app.optString(KEY_PACKAGE) : null;
        }
        return TextUtils.isEmpty(pkg) ? null : pkg;
    }
}
