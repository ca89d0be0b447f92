/*
 * Keeps per-event counters in MmkvStore and forwards matching events to a registered listener.
 * handleEvent is the entry point. When its config equals one fixed value and the attribute map is
 * non-null, it runs incrementCount and then incrementSourceCount. It calls the listener only if
 * setTrackedEvents has stored a list containing that config and setListener has stored a listener.
 * The shared singleton holds the listener and the tracked list across calls.
 */
package app.analytics.prefs;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.ads.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Counts incoming events in persistent storage and forwards tracked ones to a listener.
 */
public class StatsDispatcher {


    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static StatsDispatcher getInstance() {
        if (stats == null) {
            stats = new StatsDispatcher();
        }
        return stats;
    }

    public static StatsDispatcher stats;
    public PrefsCache.EventListener listener;
    public ArrayList<String> trackedEvents;

    /**
     * Reads the event name and a source value from the map. The count is bumped only when the
     * source is non-empty and differs from one fixed value. It reads the int stored under one
     * prefix plus the event, defaulting to 0, and writes that value plus one under a second prefix
     * plus the event. For example, a stored 4 is written back as 5.
     */
    public final void incrementSourceCount(HashMap<String, String> attrMap) {
        String log = Base64DecryptUtils.decrypt(new byte[]{}, 162) + attrMap;
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 93), log);
        String event = attrMap.get(HexDecryptUtils.decrypt(new byte[]{}, 70));
        String refer2 = attrMap.get(HexDecryptUtils.decrypt(new byte[]{}, 61));
        // Only counted when a non-empty source other than the excluded one is present
        if (!TextUtils.isEmpty(refer2)
                && !HexDecryptUtils.decrypt(new byte[]{}, 145).equals(refer2)) {
            String referKey = Base64DecryptUtils.decrypt(new byte[]{}, 61) + event;
            int referValue = MmkvStore.getInt(referKey, 0);
            referValue = referValue + 1;
            String eventKey = Base64DecryptUtils.decrypt(new byte[]{}, 68) + event;
            MmkvStore.putInt(eventKey, referValue);

        }
    }

    /**
     * A null argument is ignored, so once a listener is set it can be replaced but never cleared.
     */
    public void setListener(PrefsCache.EventListener listener) {
        String log = HexDecryptUtils.decrypt(new byte[]{}, 159) + listener;
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 246), log);
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * A null or empty list is ignored and the previous list stays in place. The list is kept by
     * reference, so later changes the caller makes to it are seen here.
     */
    public void setTrackedEvents(ArrayList<String> trackedEvents) {
        String log = HexDecryptUtils.decrypt(new byte[]{}, 163) + String.valueOf(trackedEvents);
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 249), log);
        if (trackedEvents != null && trackedEvents.size() > 0) {
            this.trackedEvents = trackedEvents;
        }
    }


    /**
     * Unlike incrementSourceCount, this counts on every call regardless of source. It reads under
     * one prefix plus the event name, defaulting to 0, and stores the value plus one under another
     * prefix. With nothing stored, 1 is written.
     */
    public final void incrementCount(HashMap<String, String> attrMap) {
        String log = Base64DecryptUtils.decrypt(new byte[]{}, 22) + attrMap;
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 215), log);
        String event = attrMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 210));
        String key = HexDecryptUtils.decrypt(new byte[]{}, 45) + event;
        int value = MmkvStore.getInt(key, 0);
        value = value + 1;
        String key2 = Base64DecryptUtils.decrypt(new byte[]{}, 252) + event;
        MmkvStore.putInt(key2, value);
    }


    public void handleEvent(String config, HashMap<String, String> attrMap) {
        String log = Base64DecryptUtils.decrypt(new byte[]{}, 151) + (config)
                + HexDecryptUtils.decrypt(new byte[]{}, 141) + (attrMap);
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 134), log);
        if (HexDecryptUtils.decrypt(new byte[]{}, 31).equals(config)) {
            if (attrMap != null) {
                incrementCount(attrMap);
                incrementSourceCount(attrMap);
                // At this point config already equals the fixed value, so this only checks whether
                // that value appears in the tracked list.
                if (trackedEvents != null && trackedEvents.contains(config)) {
                    if (listener != null) {
                        listener.onEvent(config, attrMap);
                    }
                }
            }
        }
    }
}
