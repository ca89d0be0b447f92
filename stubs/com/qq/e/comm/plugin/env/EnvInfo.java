// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.env.EnvInfo): environment values of the SDK core. Plain.
package com.qq.e.comm.plugin.env;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvInfo {
    public static Object get() {
        JSONObject info = new JSONObject();
        try {
            info.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // fixed key
        }
        return info;
    }
}
