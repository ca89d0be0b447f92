/*
 * Starts the tracking pipeline and turns calls into stored events. createInstance sets the shared
 * AppContext, then starts the event store, the config manager and the receivers, and finally wraps
 * the Configuration. track builds an event from that Configuration, the session id and the
 * caller's properties, and queues it in the store. The switches are static and volatile, so they
 * are shared by every instance and across threads.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.base.Event;
import com.xiaomi.onetrack.base.ReceiverRegistrar;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.event.OneTrackEvent;
import com.xiaomi.onetrack.util.CounterProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Entry of the event-tracking SDK: {@link #createInstance} starts the pipeline (local store,
 * config refresh, receivers) and {@link #track} turns a call into a stored event.
 */
public class OneTrack implements CounterProvider {
    /**
     * These flags are static, so they apply to every OneTrack instance at once.
     */
    private static volatile boolean accessNetworkEnable;
    private static volatile boolean disable;
    private static volatile boolean privacyPolicyAccepted;
    private static volatile boolean testMode;

    private final Configuration configuration;
    private final AtomicLong sequence = new AtomicLong();

    public enum Mode {
        APP, SDK;

        public String getType() {
            // Gives the lower-case name, "app" or "sdk", which is stored as the event's type.
            return name().toLowerCase();
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        // AppContext goes first, so the context and configuration are in place before the store,
        // the config and the receivers start. Each call runs every init again.
        AppContext.init(context, configuration);
        EventStore.init(context);
        ConfigManager.init();
        ReceiverRegistrar.init(context);
        return new OneTrack(configuration);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        // Only the flag is stored, and the context argument is not read.
        accessNetworkEnable = enable;
    }

    public static boolean isAccessNetworkEnable() {
        return accessNetworkEnable;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        // An instance method, but it sets a static flag that every instance shares.
        privacyPolicyAccepted = accepted;
    }

    public static boolean isCustomPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    public static void setDebugMode(boolean debug) {
        Logger2.debugEnabled = debug;
    }

    public static void setDisable(boolean disabled) {
        disable = disabled;
    }

    public static boolean isDisable() {
        return disable;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    @Override
    public long getSequenceNumber() {
        // Numbers rise per instance, starting at 1: 1, 2, 3 and so on. The atomic counter keeps
        // them unique across threads.
        return sequence.incrementAndGet();
    }

    public void track(String eventName, Map<String, Object> properties) {
        // Once disabled, calls return before any JSON is built, so nothing is stored.
        if (disable) {
            return;
        }
        try {
            JSONObject json = Event.buildEventJson(eventName, configuration, null, this, false, false);
            if (properties != null) {
                // The caller's properties are written over the built JSON, so a property with the
                // same key replaces the built value.
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            Mode mode = configuration.getMode() != null ? configuration.getMode() : Mode.APP;
            // The session id is read at track time, so every event carries the session current at
            // the call.
            Event event = new OneTrackEvent(eventName, mode.getType(), SessionManager.getInstance().getSessionId(), json.toString());
            EventStore.getInstance().enqueue(event);
        } catch (Exception e) {
            Logger2.error("OneTrack", "track " + eventName + " failed", e);
        }
    }
}
