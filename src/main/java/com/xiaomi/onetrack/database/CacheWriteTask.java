/*
 * Holds one key/value pair and writes it with LocalCache.saveRecord on whatever thread runs the
 * task.
 */
package com.xiaomi.onetrack.database;

public class CacheWriteTask implements Runnable {
    public final String key;
    public final String value;

    public CacheWriteTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        LocalCache.saveRecord(key, value);
    }
}
