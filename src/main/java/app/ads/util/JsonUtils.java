/*
 * Typed JSON lookups that return the given default when the key is absent or its value cannot be
 * converted, printing the JSONException in the latter case.
 */
package app.ads.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static int getIntOrDefault(JSONObject obj, String key, int defaultVal) {
        if (obj.has(key)) {
            try {
                return obj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }


    public static String getStringOrDefault(JSONObject obj, String key, String defaultVal) {
        if (obj.has(key)) {
            try {
                return obj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }
}
