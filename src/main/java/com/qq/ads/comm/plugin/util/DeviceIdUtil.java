/*
 * Returns the Android id and a per-install id as a Pair, or null while AdSdkContext has no
 * Context. The install id is a random value made on the first call and stored in private prefs, so
 * later calls return the same value until the app data is cleared.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Pair;

import com.qq.e.comm.plugin.core.AdSdkContext;

// Two device ids: the Android id and an id made once per install and kept in prefs.
public class DeviceIdUtil {
    public static final String PREFS = "ad_plugin_ids";

    public static Pair<String, String> getIdPair() {
        Context context = AdSdkContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        // Read fresh from system settings on every call, and may be null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String installId = sp.getString("install_id", null);
        // apply() writes in the background; the in-memory prefs already hold the id for later
        // calls.
        if (installId == null) {
            installId = IdGenerator.generate();
            sp.edit().putString("install_id", installId).apply();
        }
        return new Pair<>(androidId, installId);
    }
}
