/*
 * Runs the config request for one key as a task.
 */
package com.xiaomi.onetrack.config;

/** Runs the config request that a ConfigEventTask message scheduled for a key, then clears its "fetching" flag. */
public class ParseTask implements Runnable {
    public final ConfigFetcher.ConfigHandler handler;
    public final String key;

    public ParseTask(ConfigFetcher.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            ConfigFetcher.requestConfig(key);
        } finally {
            ConfigFetcher.getSwitchStates().remove(key);
        }
    }
}
