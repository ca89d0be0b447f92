/*
 * Wraps ConfigManager.refresh so a config refresh can be run as a task.
 */
package com.xiaomi.onetrack.config;

public class ConfigInitTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.refresh();
    }
}
