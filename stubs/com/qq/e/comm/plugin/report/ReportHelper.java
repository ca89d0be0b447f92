// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.report.ReportHelper): the
// report events the SDK sends to its ad server. Plain: each event is kept in SENT (what the
// server would receive) and logged; nothing is sent.
package com.qq.e.comm.plugin.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportHelper {
    public static final List<Event> SENT = Collections.synchronizedList(new ArrayList<Event>());

    public static class Event {
        public final int eventId;
        public final AdRequestInfo info;
        public final Integer value;
        public final Integer value2;
        public final ReportParams params;

        Event(int eventId, AdRequestInfo info, Integer value, Integer value2, ReportParams params) {
            this.eventId = eventId;
            this.info = info;
            this.value = value;
            this.value2 = value2;
            this.params = params;
        }
    }

    private static void send(int eventId, AdRequestInfo info, Integer value, Integer value2, ReportParams params) {
        SENT.add(new Event(eventId, info, value, value2, params));
        Log.d("ReportHelper", "event " + eventId + " value " + value + " " + value2 + " " + params);
    }

    public static void report(int eventId, AdRequestInfo info) {
        send(eventId, info, null, null, null);
    }

    public static void report(int eventId, AdRequestInfo info, Integer value) {
        send(eventId, info, value, null, null);
    }

    public static void report(int eventId, AdRequestInfo info, Integer value, ReportParams params) {
        send(eventId, info, value, null, params);
    }

    public static void report(int eventId, AdRequestInfo info, Integer value, Integer value2, ReportParams params) {
        send(eventId, info, value, value2, params);
    }

    public static void report(ReportBuilder builder) {
        send(builder.getEventId(), builder.getAdInfo(), builder.getEventType(), null, builder.getParams());
    }

    public static void reportNow(int eventId, AdRequestInfo info, Integer value, ReportParams params) {
        send(eventId, info, value, null, params);
    }

    public static void reportEvent(int eventId, AdRequestInfo info) {
        send(eventId, info, null, null, null);
    }

    public static void reportEvent(int eventId, AdRequestInfo info, Integer value) {
        send(eventId, info, value, null, null);
    }

    public static void reportEvent(int eventId, AdRequestInfo info, Integer value, ReportParams params) {
        send(eventId, info, value, null, params);
    }

    public static void reportEventImmediately(int eventId, AdRequestInfo info, int value, ReportParams params) {
        send(eventId, info, value, null, params);
    }
}
