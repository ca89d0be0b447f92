/*
 * Converts between JSON text and string maps for the Unity bridge. One method flattens a JSON
 * object into a map of strings, and the other two build small JSON objects from a placement or
 * from an error code and message. Each method catches its own exceptions, prints the stack trace
 * and returns a fallback instead of throwing.
 */
package com.cyretro.unity.androidbridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.cyretro.mediationsdk.model.Placement;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidBridgeUtilities {

    public static HashMap<String, String> getHashMapFromJsonString(String json) {

        final HashMap<String, String> dict = new HashMap<>();
        try {
            final JSONObject jsonObject = new JSONObject(json);
            for(final Iterator<String> it = jsonObject.keys(); it.hasNext();) {
                final String key = it.next();

                // If getString throws for a value, the loop stops and the map keeps only the keys
                // copied before it.
                final String value = jsonObject.getString(key);
                dict.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dict;
    }

    public static String getPlacememtJson(Placement placement) {

        final HashMap<String, String> dict = new HashMap<>();
        try
        {
            // A null placement throws here, is caught below and yields the empty string.
            dict.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), String.valueOf(placement.getPlacementId()));
            dict.put(Base64DecryptUtils.decrypt(new byte[]{}, 158), placement.getPlacementName());
            dict.put(HexDecryptUtils.decrypt(new byte[]{}, 124), String.valueOf(placement.getRewardAmount()));
            dict.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), placement.getRewardName());

            return new JSONObject(dict).toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String parseErrorToEvent(int errorCode, String message) {
        final HashMap<String, String> dict = new HashMap<>();
        try
        {
            // The code is stored as decimal text, so 404 becomes "404"; an empty string from this
            // method means the JSON could not be built.
            dict.put(HexDecryptUtils.decrypt(new byte[]{}, 61), String.valueOf(errorCode));
            dict.put(HexDecryptUtils.decrypt(new byte[]{}, 98), message);

            return new JSONObject(dict).toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
