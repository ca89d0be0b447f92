/*
 * Builds an analytics event from a name, a type, a session id and a JSON attribute string. It
 * stamps the current time and takes the event priority from ConfigCache, with 1 passed as the
 * fallback value.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.base.Event;
import com.xiaomi.onetrack.config.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class OneTrackEvent extends Event {
    private static final String EVENT_TAG = null;

    public OneTrackEvent(String eventName, String type, String sessionId, String attributes) {
        try {
            setEventName(eventName);
            setSessionId(sessionId);
            setEventType(type);
            setDuration(System.currentTimeMillis());
            // Invalid JSON throws here, and the catch below then skips the priority lookup,
            // leaving a partly populated event.
            setExtra(new JSONObject(attributes));
            setPriority(ConfigCache.getInstance().getIntOr(eventName, type, Base64DecryptUtils.decrypt(new byte[]{}, 149), 1));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 210) + e.toString());
        }
    }
}
