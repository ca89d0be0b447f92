package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the remote analytics SDK's event API (the service cannot be reached here). Plain:
 * it sends nothing; each event is kept in memory (name and parameters) so the app's own calls
 * can be seen.
 */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static final Map<String, Map<String, ?>> lastParams = Collections.synchronizedMap(new HashMap<String, Map<String, ?>>());
    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(eventId);
        lastParams.put(eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        events.add(eventId);
        lastParams.put(eventId, params);
    }

    /**
     * Does nothing here, as do onPause and the page calls; Umeng uses them to time sessions and
     * pages.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }
}
