/*
 * Builds a new JSON object holding the flag and, when a context is given, the app's package name.
 * With a null context only the flag is present. With Android's org.json, a null flag removes the
 * key instead of storing null.
 */
package app.device;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The context part of an ad request: which request kind (the entry's detail flag) and for which app. */
public final class DeviceInfoBuilder {
    private DeviceInfoBuilder() {
    }

    public static JSONObject buildInfoJson(Context context, String flag) {
        JSONObject json = new JSONObject();
        try {
            json.put("flag", flag);
            if (context != null) {
                json.put("packageName", context.getPackageName());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
