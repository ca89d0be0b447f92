/*
 * Holds one event's fields and turns them into a JSON string. The constructor fills the four core
 * fields and setDetails adds the rest, so setDetails has to run before toJson if those four values
 * matter. toJson then writes all eight fields under keys that are decoded at call time.
 */
package ad.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    public String eventType;
    public String sessionId;
    public String payload;
    public String appKey;

    public String userId;
    public String eventId;
    public String source;
    public int code;


    /**
     * Fills only the four core fields; userId, eventId and source stay null and code stays 0 until
     * setDetails is called.
     */
    public EventPayload(String appKey, String eventType, String sessionId, String payload) {
        this.appKey = appKey;
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.payload = payload;
    }

    public String getEventType() {
        return eventType;
    }

    public void setDetails(String userId, String eventId, String source, int code) {
        this.userId = userId;
        this.eventId = eventId;
        this.source = source;
        this.code = code;
    }

    /**
     * Builds a new JSONObject on each call, so later changes to the fields show up in the next
     * result.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each key string comes from a decrypt call made each time toJson runs; how many
            // distinct keys the object ends up with depends on what those calls return.
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), code);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), userId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), eventId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), source);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), appKey);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 137), eventType);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 148), sessionId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), payload);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the half-built object is discarded and callers get an empty
            // string instead of partial JSON.
            return "";
        }
        return jsonObject.toString();
    }
}
