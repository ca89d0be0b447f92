/*
 * Contract for sending one named event, with string key-value parameters, in a given context.
 */
package app.log.registry.service;

import android.content.Context;

import java.util.HashMap;

/** Analytics event sink, read as ServiceLocator.analyticsModule. */
public interface AnalyticsModule {
    void onEvent(Context context, String eventId, HashMap<String, String> params);
}
