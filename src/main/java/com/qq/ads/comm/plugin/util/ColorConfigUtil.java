/*
 * Derives display values for an ad from config and JSON. resolveColor starts from a fixed default
 * color. It reads a JSON array string from the SDK config, or a built-in fallback when that value
 * is empty, and takes the color stored under the ad's key. parseAppInfo builds an AppInfo from an
 * ad JSON object and returns null unless both of its identifying fields are present. hasAppInfo
 * checks the same two fields on an item that has already been parsed.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColorConfigUtil {

    public static int resolveColor(AdItem adItem) {
        // This default is returned for a null item, or when no array entry holds a non-empty value
        // for the key.
        int color = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 194));
        if (adItem != null) {
            String colorStr = AdSdkContext.getInstance().getConfig()
                    .getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 185));
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 239),
                    HexDecryptUtils.decrypt(new byte[]{}, 255) + colorStr);
            if (TextUtils.isEmpty(colorStr)) {
                colorStr = Base64DecryptUtils.decrypt(new byte[]{}, 92);
            }
            String key;
            // Items of type 25 use one fixed key instead of their own color key.
            if (adItem.getType() != 25) {
                key = adItem.getColorKey();
            } else {
                key = Base64DecryptUtils.decrypt(new byte[]{}, 49);
            }
            try {
                JSONArray array = new JSONArray(colorStr);
                int len = array.length();
                // Every entry is scanned with no break, so the last entry holding the key wins;
                // with two such entries, the second entry's color is returned.
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String value = obj.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        color = Color.parseColor(value);
                    }
                }
            } catch (Exception e) {
                // A malformed array, a non-object entry or an unparseable color string all land
                // here. The color keeps whatever value an earlier entry already set, or the
                // default.
                e.printStackTrace();
            }
        }
        return color;
    }

    public static AppInfo parseAppInfo(JSONObject jsonObject) {
        AppInfo appInfo = new AppInfo();
        appInfo.key = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        appInfo.id = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 42));
        // Both fields are required. Missing either one discards the whole object, skips the tag,
        // title and type parsing, and makes the method return null.
        if (TextUtils.isEmpty(appInfo.key) || TextUtils.isEmpty(appInfo.id)) {
            appInfo = null;
        } else {
            JSONArray tags = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 94));
            // tags stays unset, rather than becoming an empty array, when the JSON array is absent
            // or empty.
            if (tags != null && tags.length() > 0) {
                appInfo.tags = new String[tags.length()];
                int len = tags.length();
                for (int i = 0; i < len; ++i) {
                    appInfo.tags[i] = tags.optString(i);
                }
            }
            appInfo.title = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 151));
            appInfo.description = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 165));
            appInfo.type = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 184));
            // When no type is given, it falls back to one of two fixed values, chosen by
            // AdInfoParser.isCompatAd.
            if (TextUtils.isEmpty(appInfo.type)) {
                if (AdInfoParser.isCompatAd(jsonObject)) {
                    appInfo.type = Base64DecryptUtils.decrypt(new byte[]{}, 68);
                } else {
                    appInfo.type = Base64DecryptUtils.decrypt(new byte[]{}, 233);
                }
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 49),
                    HexDecryptUtils.decrypt(new byte[]{}, 119) + appInfo.toString());
        }
        return appInfo;
    }

    public static boolean hasAppInfo(AdItem adItem) {
        return adItem != null && adItem.getAppInfo() != null
                && !TextUtils.isEmpty(adItem.getAppInfo().key)
                && !TextUtils.isEmpty(adItem.getAppInfo().id);
    }
}
