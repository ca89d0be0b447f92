/*
 * Requests config for one type when run, and keeps no flag to clear afterwards.
 */
package com.xiaomi.onetrack.config;

public class QueryTask implements Runnable {
    public final String type;

    public QueryTask(String type) {
        this.type = type;
    }

    @Override
    public void run() {
        ConfigFetcher.requestConfig(type);
    }
}
