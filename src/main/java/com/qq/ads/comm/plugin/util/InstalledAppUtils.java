/*
 * Reports which of a configured set of apps are installed, as a string of numeric ids. A settings
 * entry holds the list: getInstalledAppIds splits it into entries, parseAppIdMap turns each
 * two-part entry into an id mapped to a name, and buildAppIdString passes each name to the install
 * check and joins the ids that pass. The result and the settings text it came from are kept in two
 * volatile static fields, so the check runs again only when that text changes. Any throwable
 * yields an empty string.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;
import com.qq.e.comm.plugin.core.AdSdkContext;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppUtils {
    /**
     * Holds the last computed id string and is only valid with cachedAppIdsSource; the two are
     * written one after the other without a lock, so concurrent callers may both recompute.
     */
    public static volatile String cachedInstalledApps = null;
    public static volatile String cachedAppIdsSource = null;

    public static String getInstalledAppIds() {
        try {
            Context context = AdSdkContext.getInstance().getContext();
            String keywords = AdSdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[] {}, 54));
            if (TextUtils.isEmpty(keywords)) {
                return "";
            }
            // Recompute only when the configured list has changed
            if (cachedAppIdsSource == null || !cachedAppIdsSource.equals(keywords)) {
                // The keywords test repeats the one above and cannot fire here; a null context
                // returns empty and leaves the cache untouched.
                if (context == null || TextUtils.isEmpty(keywords)) {
                    return "";
                }
                String installedApps = buildAppIdString(context, parseAppIdMap(keywords.split(Base64DecryptUtils.decrypt(new byte[] {}, 35))));
                cachedInstalledApps = installedApps;
                cachedAppIdsSource = keywords;
                return installedApps;
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 104), new Object[0]);
            // On a cache hit the earlier result is returned even if installed apps have changed
            // since, because the cache key is the settings text alone.
            return cachedInstalledApps;
        } catch (Throwable th) {
            return "";
        }
    }

    @SuppressLint({"UseSparseArrays"})
    public static Map<Integer, String> parseAppIdMap(String[] rawApps) {
        Map<Integer, String> appIdMap = new HashMap();
        for (String raw : rawApps) {
            if (!TextUtils.isEmpty(raw)) {
                // Entries that do not split into exactly two parts, or whose first part is not an
                // integer, are skipped silently; a repeated id keeps the later name because
                // HashMap.put replaces it.
                String[] split = raw.split(HexDecryptUtils.decrypt(new byte[] {}, 151));
                if (split.length == 2) {
                    try {
                        appIdMap.put(Integer.valueOf(Integer.parseInt(split[0])), split[1]);
                    } catch (Throwable th) {
                    }
                }
            }
        }
        return appIdMap;
    }

    public static String buildAppIdString(Context context, Map<Integer, String> appIdMap) {
        StringBuilder installedApps = new StringBuilder();
        for (Map.Entry<Integer, String> entry : appIdMap.entrySet()) {
            if (ApkInstallChecker.isInstalled(context, entry.getValue())) {
                installedApps.append(HexDecryptUtils.decrypt(new byte[] {}, 58)).append(entry.getKey());
            }
        }
        // Each id is preceded by the decrypted separator, so the first character is dropped. Ids
        // come out in HashMap iteration order, not settings order, and with nothing installed the
        // result is empty.
        return installedApps.length() > 1 ? installedApps.substring(1) : "";
    }
}
