/*
 * Builds intents aimed at device vendor packages, driven by a per-manufacturer config. loadConfig
 * parses a JSON array from the SDK settings, or a built-in Base64 fallback when that setting is
 * empty, and keeps the first entry whose manufacturer list contains Build.MANUFACTURER. Callers
 * pass a bit flag that isFlagEnabled and matchesFlagExactly compare against the entry's flag,
 * loading the config lazily. buildVendorIntent returns the first candidate package intent that
 * resolves to an activity.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.encoding.EncodingConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方（如设备厂商）Intent相关
 */
public class ThirdPartyIntents {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 224);
    /**
     * Stays null until a matching entry is found, so after a failed load every check with a
     * positive flag retries loadConfig.
     */
    public static volatile VendorConfig config;

    public static class VendorConfig {
        public String[] packages;
        public String uriTemplate;
        public long flag;
        public String manufacturers;
    }

    /**
     * 15 has bits 1, 2, 4 and 8 all set, including the single-bit values the isExactlyFlag methods
     * test.
     */
    public static long getDefaultFlags() {
        return 15L;
    }

    /**
     * Returns the same intent object when some activity handles it with MATCH_DEFAULT_ONLY,
     * otherwise null.
     */
    public static Intent resolveIntent(Context ctx, Intent intent) {
        PackageManager pm = ctx.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo == null ? null : intent;
    }

    /**
     * A true result from isFlagEnabled guarantees config is non-null before its fields are read.
     * Each package gets its own intent whose URI is uriTemplate formatted with pkgName, and the
     * first one that resolves is returned.
     */
    public static Intent buildVendorIntent(Context ctx, String pkgName, long targetFlag) {
        if (TextUtils.isEmpty(pkgName) || !isFlagEnabled(targetFlag)) {
            return null;
        }
        String[] packages = config.packages;
        String uriTemplate = config.uriTemplate;
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 225), packages, uriTemplate);
        if (packages == null) {
            return null;
        }
        for (String pkg : packages) {
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(uriTemplate)) {
                Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 173), Uri.parse(String.format(uriTemplate, pkgName)));
                intent.setPackage(pkg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = resolveIntent(ctx, intent);
                if (intent != null) {
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Bitwise test: with config.flag 6, a target of 4 gives 4 & 6 = 4 and returns true, while 1
     * gives 0 and returns false; zero or negative targets return false without loading.
     */
    public static boolean isFlagEnabled(long targetFlag) {
        if (targetFlag > 0 && config == null) {
            loadConfig();
        }
        return targetFlag > 0 && (config != null && (targetFlag & config.flag) > 0);
    }

    /**
     * 加载配置，选出与当前设备厂商匹配的一项
     */
    public static void loadConfig() {
        String rawJsonString;
        rawJsonString = AdSdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 143));
        if (TextUtils.isEmpty(rawJsonString)) {
            byte[] bytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 252), 0);
            if (bytes != null) {
                rawJsonString = new String(bytes, EncodingConstants.DEFAULT_CHARSET);
            }
        }
        try {
            // Non-object entries are skipped; a missing flag defaults to 0, so that entry enables
            // no flag, and a missing URI template falls back to a built-in default.
            JSONArray array = new JSONArray(rawJsonString);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                VendorConfig c = new VendorConfig();
                c.manufacturers = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 211));
                String ps = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 199));
                if (ps != null) {
                    c.packages = ps.split(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                }
                c.uriTemplate = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 63));
                c.flag = jsonObject.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                // The first entry whose manufacturer list matches, case-insensitively, is stored
                // and ends the scan, so later matching entries are ignored.
                if (!TextUtils.isEmpty(c.manufacturers)) {
                    String[] split = c.manufacturers.split(Base64DecryptUtils.decrypt(new byte[]{}, 240));
                    if (split.length > 0) {
                        for (String manu : split) {
                            if (!TextUtils.isEmpty(manu) && manu.equalsIgnoreCase(Build.MANUFACTURER)) {
                                ThirdPartyIntents.config = c;
                                return;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the error is only logged, and config stays null.
            Logger2.log(TAG, e.getMessage());
        }
    }

    /**
     * Requires equality rather than a shared bit: with config.flag 6, a target of 4 returns false.
     */
    public static boolean matchesFlagExactly(long targetFlag) {
        if (targetFlag > 0) {
            if (config == null) {
                loadConfig();
            }
            if (config != null && config.flag == targetFlag) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExactlyFlag4() {
        return matchesFlagExactly(4L);
    }

    public static boolean isExactlyFlag8() {
        return matchesFlagExactly(8L);
    }

}
