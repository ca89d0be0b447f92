/*
 * A static pass-through with no state: the event name and parameter map go unchanged to
 * StatsReporter.reportEvent.
 */
package app.ads.util;

import android.content.Context;

import java.util.HashMap;

import app.sdk.bridge.StatsReporter;

// Reports one named event with its parameters through the app's stats reporter.
public class ReportHelper {
    public static void report(Context context, String eventName, HashMap<String, String> params) {
        StatsReporter.reportEvent(eventName, params);
    }
}
