/*
 * Replays records cached on disk to a callback on a background thread, then empties the cache
 * directory. LocalCache.loadCachedRecords sets the loading flag before submitting this task, and
 * run clears it at the end, so hasPendingData reports false for the whole replay.
 */
package com.xiaomi.onetrack.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

public final class CacheReadTask implements Runnable {
    public final EventCallback callback;

    public CacheReadTask(EventCallback eventCallback) {
        callback = eventCallback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> readRecords = LocalCache.readRecords();
            // readRecords returns null when today's file does not exist; an empty list is skipped
            // the same way.
            if (readRecords != null && readRecords.size() > 0) {
                for (JSONObject jSONObject : readRecords) {
                    callback.onEvent(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 208)), jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 200)));
                }
            }
            // Passing true deletes every cache file, today's included, so the records just
            // replayed are gone from disk.
            LocalCache.clearRecords(true);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 203) + e.toString());
        }
        // This sits outside the try so the flag is reset even when reading or a callback throws.
        LocalCache.setLoading(false);
    }
}
