// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.report.EventReporter): the
// SDK's event and failure reports to its ad server. Plain: kept in SENT and logged, not sent.
package com.qq.e.comm.plugin.report;

import android.util.Log;

import com.qq.e.comm.plugin.ad.ReportCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventReporter {
    public static final List<Event> SENT = Collections.synchronizedList(new ArrayList<Event>());

    public static class Event {
        public final int eventId;
        public final AdRequestInfo info;
        public final Integer value;
        public final JSONObject data;

        Event(int eventId, AdRequestInfo info, Integer value, JSONObject data) {
            this.eventId = eventId;
            this.info = info;
            this.value = value;
            this.data = data;
        }
    }

    private static void send(Event event) {
        SENT.add(event);
        Log.d("EventReporter", "event " + event.eventId + " value " + event.value + " " + event.data);
    }

    public static void report(int eventId, AdRequestInfo info) {
        send(new Event(eventId, info, null, null));
    }

    public static void report(int eventId, AdRequestInfo info, Integer value) {
        send(new Event(eventId, info, value, null));
    }

    // A failed ad request: the value is the error code.
    public static void reportFailure(AdRequestInfo info, int errorCode, boolean isPreload) {
        send(new Event(isPreload ? -1 : 0, info, errorCode, null));
    }

    public static void report(int eventId, JSONObject data, ReportCallback callback, String traceIdPrefix) {
        send(new Event(eventId, null, null, data));
    }
}
