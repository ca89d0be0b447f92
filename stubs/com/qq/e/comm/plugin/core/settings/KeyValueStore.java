// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.core.settings.KeyValueStore):
// the SDK's remote settings. Here they are the JSON given to AdSdkContext.init; a scoped value
// (per placement) is read from the object stored under the scope, else from the top level.
package com.qq.e.comm.plugin.core.settings;

import org.json.JSONObject;

public class KeyValueStore {
    private final JSONObject values;

    public KeyValueStore(JSONObject values) {
        this.values = values != null ? values : new JSONObject();
    }

    private JSONObject scope(String scope) {
        JSONObject scoped = scope == null ? null : values.optJSONObject(scope);
        return scoped != null ? scoped : values;
    }

    public int getInt(String key, int def) {
        return values.optInt(key, def);
    }

    public int getInt(String key, String scope, int def) {
        return scope(scope).optInt(key, values.optInt(key, def));
    }

    public int getInteger(String key, int def) {
        return getInt(key, def);
    }

    public int getScopedInt(String key, String scope, int def) {
        return getInt(key, scope, def);
    }

    public int getPlacementInt(String scope, String key, int def) {
        return getInt(key, scope, def);
    }

    public String getString(String key) {
        return values.has(key) ? values.optString(key) : null;
    }

    public String getString(String key, String def) {
        return values.has(key) ? values.optString(key) : def;
    }

    public String getString(String key, String scope, String def) {
        JSONObject s = scope(scope);
        return s.has(key) ? s.optString(key) : getString(key, def);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getConfigValue(String key) {
        return getString(key);
    }

    public int getPlatformId() {
        return values.optInt("platformId", 0);
    }
}
