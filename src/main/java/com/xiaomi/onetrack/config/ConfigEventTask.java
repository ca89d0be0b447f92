/*
 * Runnable that reads an array of objects from the given JSON. For each entry with a non-empty
 * key, it compares the entry's integer with the value ConfigCache holds for that key. If the
 * entry's value is positive and larger, ConfigFetcher.shouldFetch approves the key, and the key is
 * not flagged true in ConfigFetcher's shared switch-state map, it posts a message to
 * ConfigFetcher's handler after a random delay and then flags the key. While that flag stays true,
 * later runs skip the key.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Walks the entries of a configuration and schedules a delayed handler message
 * for each key whose value is above the cached one.
 */
public final class ConfigEventTask implements Runnable {

    public final JSONObject config;

    public ConfigEventTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 119));

        JSONArray switches = config.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 34));
        if (switches != null) {
            for (int i = 0; i < switches.length(); i++) {
                JSONObject switchObj = switches.optJSONObject(i);
                String key = (switchObj == null) ? "" : switchObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 45));

                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 50) + key);

                if (!TextUtils.isEmpty(key)) {
                    // A missing number reads as 0, which can never pass the positive check below.
                    int configPriority = (switchObj == null) ? 0 : switchObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 12));

                    int cachedPriority = ConfigCache.getInstance().getIntValue(key);
                    boolean shouldFetch = ConfigFetcher.shouldFetch(key);
                    // A key absent from the map counts as not pending; the cast assumes the stored
                    // values are Booleans.
                    boolean isFetching = ConfigFetcher.getSwitchStates().containsKey(key) && (Boolean) ConfigFetcher.getSwitchStates().get(key);

                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 90) + cachedPriority + Base64DecryptUtils.decrypt(new byte[]{}, 121) + configPriority + HexDecryptUtils.decrypt(new byte[]{}, 153) + shouldFetch + Base64DecryptUtils.decrypt(new byte[]{}, 72) + isFetching);

                    if (configPriority > 0 && configPriority > cachedPriority && shouldFetch && !isFetching) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = key;
                        // The delay is uniform in [0, 1800000) ms, up to 30 minutes; e.g.
                        // Math.random() of 0.5 gives 900000 ms.
                        long delay = (long) (Math.random() * 1800000);

                        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 93) + delay + Base64DecryptUtils.decrypt(new byte[]{}, 42));

                        ConfigFetcher.getHandler().sendMessageDelayed(msg, delay);
                        ConfigFetcher.getSwitchStates().put(key, true);
                    }
                }
            }
        }
    }
}
