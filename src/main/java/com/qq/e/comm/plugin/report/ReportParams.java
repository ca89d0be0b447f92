/*
 * Wraps one JSONObject that put fills, returning this for chaining; toJson hands back that same
 * object, so later puts show through it.
 */
package com.qq.e.comm.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

// Named values sent with a report event.
public class ReportParams {
    private final JSONObject values = new JSONObject();

    public ReportParams put(String key, Object value) {
        try {
            // A null value removes the key instead of storing null.
            values.put(key, value);
        } catch (JSONException e) {
            // a null key or a non-finite number is left out
        }
        return this;
    }

    public JSONObject toJson() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
