/*
 * Plain holder for one database row as mapped by RecordLoader, with a toString that joins all five
 * fields into one string.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class StoredEvent {
    public String eventName;
    public JSONObject extras;
    /**
     * Filled from ConfigCache.parseRate applied to extras, not read from a column of its own.
     */
    public long startTime;
    public String payload;
    public long rowId;

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 247)
                + eventName + '\''
                + HexDecryptUtils.decrypt(new byte[]{}, 67)
                + startTime + Base64DecryptUtils.decrypt(new byte[]{}, 95)
                + rowId + Base64DecryptUtils.decrypt(new byte[]{}, 100) + payload + '\''
                + Base64DecryptUtils.decrypt(new byte[]{}, 241) + extras + '\''
                + '}';
    }
}
