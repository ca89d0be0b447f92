/*
 * Sends analytics events and runs HTTP GETs in the background. Every event path funnels into
 * dispatchEvent, which copies the parameters and passes them to EventTracker. updateLevel keeps
 * two static fields, the highest level seen and the first-call time, and turns levels 1 to 3 into
 * events with elapsed-time data. fetchWithCallback runs its request through TaskExecutor and hands
 * the body to a callback.
 */
package app.sdk.bridge;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.analytics.events.EventTracker;

import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.ads.util.ResourceIdLookup;
import app.net.http.ApiClient;
import app.net.http.HttpResponse;
import app.task.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {
    /**
     * Zero means not set yet; updateLevel fills it with the wall-clock time of its first accepted
     * call.
     */
    public static long firstLaunchTime = 0;
    public static int lastReportedLevel = -1;
    
    public interface Callback {
        public void onResult(String result);
    }
    
    /**
     * The request and the callback both run on a TaskExecutor pool thread, not the caller's
     * thread; a non-200 status yields "" to the callback, and a null callback is allowed.
     */
    public static void fetchWithCallback(final String url, final Callback callback) {
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 236) + url);
        
        TaskExecutor.getInstance().post(new Runnable() {
            public void run() {
                HttpResponse response = (new ApiClient()).get(url, "");
                if (response.getStatusCode() == 200) {
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 48) + response.getBody());
                    
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 81));
                }
            }
        });
    }
    
    public static void dispatchEvent(String eventName, Map<String, String> parameters, boolean immediate) {

        // The parameters are copied into a new HashMap so the tracker gets its own map; null
        // parameters send an empty map.
        HashMap<String, String> paramMap = new HashMap<>();
        if (parameters != null) {
            for (String k : parameters.keySet()) {
                paramMap.put(k, parameters.get(k));
            }
        }
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 152) + eventName);
        EventTracker.reportEventWithParams(eventName, paramMap);

    }
    
    public static void reportEvent(String eventName, Map<String, String> parameters) {
        dispatchEvent(eventName, parameters, false);
    }
    
    /**
     * The event name doubles as the single parameter key and its value, e.g. reportSimple("x")
     * sends event x with {x=x}.
     */
    public static void reportSimple(String eventName) {
        reportKeyValue(eventName, eventName);
    }
    
    public static long getFirstLaunchTime() {
        return firstLaunchTime;
    }
    
    public static void reportKeyValue(String key, String value) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>(1);
        arrayMap.put(key, value);
        reportEvent(key, arrayMap);
    }
    
    /**
     * Levels only move forward: a repeat or lower level returns at once, so each level is handled
     * once per process, e.g. 1, 2, 2, 1 handles only the first 1 and the 2.
     */
    public static void updateLevel(int level) {
        if (level <= lastReportedLevel) {
            return;
        }
        // The new level is kept even when it maps to no event (0 or above 3), which blocks any
        // lower level from being handled later.
        lastReportedLevel = level;
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
        }
        String eventType = "";
        switch (lastReportedLevel) {
            case 1:
                eventType = Base64DecryptUtils.decrypt(new byte[]{}, 15);
                break;
            case 2:
                eventType = HexDecryptUtils.decrypt(new byte[]{}, 133);
                break;
            case 3:
                eventType = HexDecryptUtils.decrypt(new byte[]{}, 151);
                break;
            default:
                break;
        }
        
        if (eventType.length() > 0) {
            ArrayMap<String, String> ext = new ArrayMap<>(1);
            ext.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), Build.CPU_ABI);
            
            // time since first launch, capped at ten minutes and rounded down to 100 ms
            long ms = System.currentTimeMillis() - firstLaunchTime;
            // A negative difference from a clock set backwards is sent as -1; e.g. 12,345 ms
            // becomes 12300 and 700,000 becomes 600000.
            ms = (ms <= 600000) ? ((ms < 0) ? -1 : ms / 100 * 100) : 600000;
            ext.put(HexDecryptUtils.decrypt(new byte[]{}, 92), "" + ms);
            
            // For one of the level events an extra event with the same data is sent before the
            // level event itself.
            if (eventType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 120))) {
                reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 73), ext);
            }
            
            reportEvent(eventType, ext);
            if (TextUtils.equals(eventType, Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
                // This block runs only while the stored int reads 0; it sends the id from
                // ResourceIdLookup and writes 1 to storage before reporting.
                if (MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 132), 0) == 0) {
                    Map<String, String> parameters = new HashMap<>();
                    int ic = ResourceIdLookup.getInstance().getId();
                    parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 114), "" + ic);
                    MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 42), 1);

                    reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 46), parameters);
                }
            }
        }
    }
}
