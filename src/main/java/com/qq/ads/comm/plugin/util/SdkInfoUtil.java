/*
 * Builds a fresh JSON object on each call, holding the plugin version from AdPluginHelper, the
 * platform SDK level and the device model.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

// Plugin and system versions sent with reports.
public class SdkInfoUtil {
    public static Object getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("plugin", AdPluginHelper.getVersion());
            info.put("os", Build.VERSION.SDK_INT);
            info.put("model", Build.MODEL);
        } catch (JSONException e) {
            // keys are fixed and never null
        }
        // If a put fails midway, the object is still returned with whatever keys were added before
        // it.
        return info;
    }
}
