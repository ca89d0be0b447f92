package com.xiaomi.analytics;

/*
 * STAND-IN for the on-device analytics service client (a host service that cannot be had here).
 * Plain: nothing leaves the app; tracked actions are kept in memory (Tracker.tracked).
 */
public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String source, String event) {
        return new AdAction(source, event);
    }
}
