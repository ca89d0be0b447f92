package com.xiaomi.analytics;

/*
 * STAND-IN for the on-device analytics service client (a host service that cannot be had here).
 * Plain: nothing leaves the app; tracked actions are kept in memory (Tracker.tracked).
 */
public class LogEvent {
    public enum IdType { TYPE_DEFAULT, TYPE_GUID }
}
