package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    /**
     * Public and also returned directly by getJson, so changes made through either path affect the
     * same object.
     */
    public JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    public JsonBuilder(String jsonString) {
        try {
            // Besides null and blank text, input whose lowercased form equals the string from
            // HexDecryptUtils.decrypt also gives an empty object.
            if (jsonString == null || jsonString.trim().isEmpty() || jsonString.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 210))) {
                json = new JSONObject();
            } else {
                json = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    public JsonBuilder(JSONObject jsonObject) {
        if (jsonObject == null) {
            json = new JSONObject();
        } else {
            // Wraps the given object without copying it, so later puts change the caller's
            // instance.
            json = jsonObject;
        }
    }

    public JsonBuilder put(String key, double value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                // JSONObject.put with a double throws for NaN and infinities, and that exception
                // is caught here.
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public JsonBuilder put(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String key, Object value) {
        try {
            // Null values are skipped rather than stored, so an existing entry under the key is
            // left unchanged.
            if (!TextUtils.isEmpty(key) && value != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String key, String value) {
        try {
            // Unlike the Object overload, an empty string value is also skipped, so this method
            // never stores "".
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

}
