/*
 * Stores app settings in one private SharedPreferences file that init opens and keeps in the
 * static prefs field. Every accessor reads that field, so init must come first. Typed getters and
 * the numbered putters build their key by concatenating a constant prefix and a name, and those
 * putters write synchronously with commit. The string-set and map helpers take the raw key instead
 * and write asynchronously with apply. Maps are saved as JSON text, and getNestedMap with
 * jsonToStringMap read that text back into nested string maps.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore {
    /**
     * Stays null until init runs, and every accessor dereferences it.
     */
    public static SharedPreferences prefs;

    /**
     * Only the first context passed in opens the file. Later calls keep the existing instance.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 224), Context.MODE_PRIVATE);
        }
    }


    public static boolean getBoolean(String constant, String name, boolean defaultValue) {
        return prefs.getBoolean(buildKey(constant, name), defaultValue);
    }

    public static long getLong(String constant, String name, long defaultValue) {
        return prefs.getLong(buildKey(constant, name), defaultValue);
    }

    /**
     * commit blocks until the write reaches disk, unlike the apply used by putStringSet2 and
     * putMap.
     */
    public static void putLong3(String constant, String name, long value) {
        prefs.edit().putLong(buildKey(constant, name), value).commit();
    }

    public static int getInt(String constant, String name, int defaultValue) {
        return prefs.getInt(buildKey(constant, name), defaultValue);
    }

    public static void putInt3(String constant, String name, int value) {
        prefs.edit().putInt(buildKey(constant, name), value).commit();
    }

    public static void putBoolean3(String constant, String name, boolean value) {
        prefs.edit().putBoolean(buildKey(constant, name), value).commit();
    }


    public static void putString3(String constant, String name, String value) {
        prefs.edit().putString(buildKey(constant, name), value).commit();
    }

    public static boolean contains(String constant, String name) {
        return prefs.contains(buildKey(constant, name));
    }


    public static String getString(String constant, String name, String defaultValue) {
        return prefs.getString(buildKey(constant, name), defaultValue);
    }

    /**
     * Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") address the same
     * entry.
     */
    public static String buildKey(String constant, String name) {
        return constant + name;
    }

    /**
     * Uses the key as given, without buildKey, so these entries do not share the prefixed key
     * space.
     */
    public static Set<String> getStringSet(String key, Set<String> value) {
        return prefs.getStringSet(key, value);
    }

    public static void putStringSet2(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }


    /**
     * The map is stored as JSON text. If building the JSON fails, the exception is printed and the
     * editor is still applied with no change.
     */
    public static <K, V> void putMap(String key, Map<K, V> map) {
        final SharedPreferences.Editor edit = prefs.edit();
        try {
            final JSONObject jsonObject = new JSONObject(map);
            edit.putString(key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }


    ///////////////////////////////////////////////////////////////////////////
    // HashMap<String,HashMap<String,String>> hashMap
    ///////////////////////////////////////////////////////////////////////////


    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        // A missing or empty entry gives null rather than an empty map.
        String str = prefs.getString(key, "");
        if (str.length() > 0) {
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(str);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String _key = keys.next();
                    // getString returns a nested object's JSON text, which jsonToStringMap parses
                    // again into a flat map of strings.
                    hashMap.put(_key, jsonToStringMap(jsonObject.getString(_key)));
                }
            } catch (JSONException e) {
                // After a parse failure, the entries read so far are still returned.
                e.printStackTrace();
            }
            return hashMap;
        }
        return null;
    }


    /**
     * Each value is turned into its string form by getString. Malformed JSON is printed and yields
     * an empty or partial map.
     */
    public static HashMap<String, String> jsonToStringMap(String jsonStr) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


}
