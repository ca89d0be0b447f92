/*
 * One shared instance whose parse returns the very object passed in, with no copy and no checks.
 */
package com.qq.e.comm.plugin.json;

import org.json.JSONObject;

// Parses server JSON objects; they are used as they come.
public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public JSONObject parse(JSONObject json) {
        return json;
    }
}
