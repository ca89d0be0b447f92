package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * STAND-IN for the on-device analytics service client (a host service that cannot be had here).
 * Plain: nothing leaves the app; tracked actions are kept in memory (Tracker.tracked).
 */
public class Tracker {
    public final String id;
    public final List<Action> tracked = Collections.synchronizedList(new ArrayList<Action>());

    Tracker(String id) {
        this.id = id;
    }

    public void track(String channel, Action action) {
        tracked.add(action);
    }

    public void track(String channel, Action action, LogEvent.IdType idType) {
        tracked.add(action);
    }
}
