/*
 * Holds a string map parsed from JSON and answers key lookups against it, returning an empty
 * string for missing keys or before any successful load. load replaces the map only when the
 * parsed data contains one required key.
 */
package ad.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.ads.util.PrefsStore;

import java.util.HashMap;

public class ConfigStore {

    public HashMap<String, String> values = null;

    public String lookup(String key) {
        String value = values != null ? values.get(key) : null;
        return value != null ? value : "";
    }

    public String getPrimaryValue() {
        return lookup(Base64DecryptUtils.decrypt(new byte[] {}, 29));
    }

    public String getSecondaryValue() {
        return lookup(Base64DecryptUtils.decrypt(new byte[] {}, 217));
    }

    /**
     * Returns false and keeps the previous map, possibly null, when the required key is absent.
     */
    public boolean load(String json) {
        HashMap<String, String> data = PrefsStore.jsonToStringMap(json);
        if (data.containsKey(Base64DecryptUtils.decrypt(new byte[] {}, 64))) {
            values = data;
            return true;
        }
        return false;
    }
}
