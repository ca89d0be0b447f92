package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * STAND-IN for the on-device analytics service client (a host service that cannot be had here).
 * Plain: nothing leaves the app; tracked actions are kept in memory (Tracker.tracked).
 */
public class Action {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, boolean value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
