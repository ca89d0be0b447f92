// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// Registry of pending host calls by key.
package com.xiaomi.gamecenter.sdk.entry;

import java.util.concurrent.ConcurrentHashMap;

public class CallModel {
    private static final ConcurrentHashMap<String, Object> CALLS = new ConcurrentHashMap<>();

    public static void put(String key, Object call) {
        CALLS.put(key, call);
    }

    public static Object remove(String key) {
        return key == null ? null : CALLS.remove(key);
    }
}
