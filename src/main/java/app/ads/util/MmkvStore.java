/*
 * Wraps a single MMKV instance, opened in multi-process mode under an id built at class load by
 * xorBytes, behind static typed get and put helpers. init must run before any accessor. It sets up
 * MMKV only when no root directory exists yet, and on its first call in a process it runs
 * migrateLegacyPrefs. That method uses the same helpers to copy older data into this instance once
 * and then records a flag. Each accessor calls getMMKV again rather than keeping an instance.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class MmkvStore {
    /**
     * A static flag, so the migration step in init runs at most once per loaded class, while the
     * rest of init runs on every call.
     */
    private static boolean initialized;

    private static final String mmkvId = new String(xorBytes(new byte[]{}, 29));


    private MmkvStore() {
    }


    /**
     * Walks from the last byte down to index 1, XORing each byte with its not-yet-changed
     * predecessor, then XORs the first byte with keyByte. It modifies the array in place. For
     * example, {1, 3} with key 29 becomes {28, 2}.
     */
    private static byte[] xorBytes(byte[] stageBytes, Integer keyByte) {
        if (stageBytes.length == 0) {
            return stageBytes;
        }
        for (int i = stageBytes.length - 1; i > 0; i--) {
            stageBytes[i] = (byte) (stageBytes[i] ^ stageBytes[i - 1]);
        }
        stageBytes[0] = (byte) (stageBytes[0] ^ keyByte);
        return stageBytes;
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())){
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        // Called on every init, not just the first, and before initialized is set.
        SessionTimer.getInstance().init();
        initialized = true;
    }

    /**
     * Returns early when a storage version is already stored or the migrated flag is set, so data
     * is copied only once.
     */
    private static void migrateLegacyPrefs(Context context) {
        int storageVersion = getInt(HexDecryptUtils.decrypt(new byte[]{},125), 0);
        boolean migrated = getBoolean(HexDecryptUtils.decrypt(new byte[]{},90), false);
        if (storageVersion != 0 || migrated) {
            return;
        }
        // The version read from the default MMKV chooses the source. At zero, a single int is
        // copied from the default MMKV. Otherwise, a SharedPreferences file is imported whole into
        // this store.
        int version = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{},68), 0);
        if (version == 0) {
            int sessionTimeMs = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{},123), 0);
            putInt(Base64DecryptUtils.decrypt(new byte[]{},80), sessionTimeMs);
        } else {
            SharedPreferences prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},165), Context.MODE_PRIVATE);
            getMMKV().importFromSharedPreferences(prefs);
        }
        // The flag is written last, so a run interrupted before this line repeats the migration
        // next time.
        putBoolean(HexDecryptUtils.decrypt(new byte[]{},2), true);
    }


    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }


    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }


    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }


    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }


    public static void remove(String tag) {
        getMMKV().remove(tag);
    }


    public static void clear() {
        getMMKV().clearAll();
    }

    /**
     * Reopens the instance by id on each call. It relies on init having set up MMKV first.
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }


}
