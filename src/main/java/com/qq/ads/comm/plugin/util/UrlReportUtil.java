/*
 * Sends fire-and-forget GET requests for ad report URLs through HttpRequestUtil. Null or empty
 * URLs are ignored.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.base.AdConfig;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

public class UrlReportUtil {
    public static void reportIfNeeded(AdConfig adConfig, JSONObject jsonObject) {
        // A config whose mode is 1 suppresses this report. A missing key yields an empty string,
        // which reportUrl drops.
        if (adConfig != null && jsonObject != null && adConfig.getMode() != 1) {
            reportUrl(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 141)));
        }
    }

    public static void reportAd(AdItem adItem) {
        if (adItem != null && adItem.shouldReport()) {
            reportUrl(adItem.getReportUrl());
        }
    }

    public static void reportUrl(String str) {
        if (!TextUtils.isEmpty(str)) {
            HttpRequestUtil.sendGet(str, true);
        }
    }
}
