package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

/*
 * STAND-IN for the on-device analytics service client (a host service that cannot be had here).
 * Plain: nothing leaves the app; tracked actions are kept in memory (Tracker.tracked).
 */
public class AdAction extends Action {
    private final String source;
    private final String event;
    private final List<String> monitors = new ArrayList<>();

    public AdAction(String source, String event) {
        this.source = source;
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        if (urls != null) {
            monitors.addAll(urls);
        }
        return this;
    }
}
