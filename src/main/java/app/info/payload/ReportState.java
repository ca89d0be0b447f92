/*
 * Keeps the user, device, channel and app version values and a JSON array of records in static
 * fields, saves them through MmkvStore, and sends them in one report event. loadState restores the
 * fields from storage. onMessage routes incoming events either to a user id update or to
 * updateRecords, and each changed value is written back through putIfNotEmpty. report builds the
 * parameter map, first pruning records whose stored date parts have passed by the server clock,
 * merges ConfigManager's cached map and hands the result to EventReporter. All state is static, so
 * every caller shares it.
 */
package app.info.payload;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.ServerTimeManager;
import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.network.executor.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportState {
    public static ReportState instance;
    public static String appVersion = "";
    public static String deviceId = "";
    public static String userId = "";
    public static String channelId = "";
    /**
     * Stays null until loadState parses stored JSON or updateRecords creates it; elements are
     * JSONObjects built with four fields by updateRecords.
     */
    public static JSONArray records = null;
    /**
     * Set on the first pruning pass, so removeExpiredRecords acts at most once while this class
     * stays loaded, however often report runs.
     */
    public static boolean expiredCleaned = false;

    /**
     * Does nothing while the server clock returns zero. The flag is set before the loop, so a pass
     * that hits bad records is not retried.
     */
    public static void removeExpiredRecords() {
        if (ServerTimeManager.getInstance().getCurrentDate().getTime() != 0 && !expiredCleaned) {
            expiredCleaned = true;
            if (records != null && records.length() > 0) {
                for (int i = 0; i < records.length(); i++) {
                    try {
                        JSONObject record = (JSONObject) records.get(i);
                        // Only records holding this key are checked; all others are kept.
                        if (record.has(Base64DecryptUtils.decrypt(new byte[]{}, 204))) {
                            String version = record.getString(HexDecryptUtils.decrypt(new byte[]{}, 168));
                            // The stored value and the formatted server date are each split and
                            // read as integers at indexes 0 to 2, so both must have at least three
                            // numeric parts; a parse or index failure is caught below and that
                            // record is kept.
                            String[] lastVersions = version.split(HexDecryptUtils.decrypt(new byte[]{}, 124));
                            Date date = new Date(ServerTimeManager.getInstance().getCurrentDate().getTime());
                            SimpleDateFormat formatter = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 173));
                            String dateTime = formatter.format(date);
                            String[] timeSplit = dateTime.split(Base64DecryptUtils.decrypt(new byte[]{}, 57));
                            // Drop the record when the current date is later than its stored value, compared part by part.
                            if ((Integer.parseInt(timeSplit[0]) > Integer.parseInt(lastVersions[0]))
                                    || (Integer.parseInt(timeSplit[0]) == Integer.parseInt(lastVersions[0]) && Integer.parseInt(timeSplit[1]) > Integer.parseInt(lastVersions[1]))
                                    || (Integer.parseInt(timeSplit[0]) == Integer.parseInt(lastVersions[0]) && Integer.parseInt(timeSplit[1]) == Integer.parseInt(lastVersions[1]) && Integer.parseInt(timeSplit[2]) > Integer.parseInt(lastVersions[2]))) {
                                // JSONArray.remove exists only from API level 19, so on older
                                // devices expired records stay in the array. Example: current
                                // parts 3,7,12 against stored 3,7,11 match on the first two, and
                                // 12 > 11, so the record is removed; stored 3,8,1 is kept because
                                // 8 > 7.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    records.remove(i);
                                    // Removal shifts the next element into slot i, so the index
                                    // steps back to check it.
                                    i--;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Each record's failure is caught separately, so one malformed record does
                        // not stop the loop.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs three independent sections, each gated by a key in params, so one map can update the
     * user id, a name/value field and a record together.
     */
    public static void updateRecords(Map<String, Object> params) {
        try {
            boolean needAdd = false;
            if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 208))) {
                // The cast throws if the value is not a String; the catch at the end then also
                // skips every later section.
                userId = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 103));
                putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 149), userId);
            }
            if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 177))) {
                // The name picks which of the three fields receives the value; a name that matches
                // none is ignored.
                String eventName = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 28));
                String eventValue = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 37));
                boolean isEqual1 = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 43), eventName);
                if (isEqual1) {
                    deviceId = eventValue;
                    putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 194), deviceId);
                } else {
                    boolean isEqual2 = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 97), eventName);
                    if (isEqual2) {
                        channelId = eventValue;
                        putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 107), channelId);
                    } else {
                        boolean isEqual3 = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 32), eventName);
                        if (isEqual3) {
                            appVersion = eventValue;
                            putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 110), appVersion);
                        }
                    }
                }
            }
            if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
                String recordTime = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                // Optional fields default to an empty string when their keys are absent.
                String versionName = "";
                String channelName = "";
                String deviceType = "";
                if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                    versionName = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                }
                if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
                    deviceType = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 93));
                }
                if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 50))) {
                    channelName = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 226));
                }

                // With no array or an empty one, nothing can match, so a new record is appended
                // directly.
                if (records == null || records.length() <= 0) {
                    if (records == null) {
                        records = new JSONArray();
                    }
                    needAdd = true;
                } else {
                    // A matching record is updated in place; otherwise a new one is appended.
                    needAdd = true;
                    // A record matches when its stored field equals recordTime; only the first
                    // match is overwritten, because the loop breaks there.
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = (JSONObject) records.get(i);
                        if (record.has(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
                            String name = record.getString(Base64DecryptUtils.decrypt(new byte[]{}, 68));
                            if (TextUtils.equals(name, recordTime)) {
                                record.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), recordTime);
                                record.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), versionName);
                                record.put(HexDecryptUtils.decrypt(new byte[]{}, 157), deviceType);
                                record.put(HexDecryptUtils.decrypt(new byte[]{}, 136), channelName);
                                needAdd = false;
                                break;
                            }
                        }
                    }
                }

                if (needAdd) {
                    JSONObject record = new JSONObject();
                    record.put(HexDecryptUtils.decrypt(new byte[]{}, 56), recordTime);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), versionName);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), deviceType);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), channelName);
                    records.put(record);
                }

                // The whole array is serialized and saved after every change.
                putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 35), records.toString());
            }
        } catch (Throwable err) {
            // Any failure, including a JSONException from put, aborts the remaining steps, while
            // changes already made to the fields and the array stay.
            err.printStackTrace();
        }
    }

    public static ReportState getInstance() {
        if (instance == null) {
            instance = new ReportState();
        }
        return instance;
    }

    /**
     * Null or empty values are not written, so storage keeps the older value. Example: if
     * updateRecords sets userId to "", memory holds "" while storage keeps the previous id until
     * the next loadState.
     */
    public static void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            MmkvStore.putString(key, value);
        }
    }

    /**
     * Each value falls back to "" when nothing is stored. records is replaced only when stored
     * JSON is non-empty and parses; on a parse failure the current array stays unchanged.
     */
    public void loadState() {
        userId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 116), "");
        deviceId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 234), "");
        channelId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 67), "");
        appVersion = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 131), "");
        String recordJson = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 92), "");
        if (recordJson.length() > 0) {
            try {
                records = new JSONArray(recordJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onMessage(String event, Map<String, Object> params) {
        // Only this event updates the user id directly. The two events below go to updateRecords,
        // which can also change the user id when its own key is present.
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 120), event)) {
            if (params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 134))) {
                userId = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 171));
                putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 58), userId);
            }
        }

        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 143), event) || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 26), event)) {
            updateRecords(params);
        }
    }

    /**
     * Builds a map from the arguments alone: status goes in as a boxed Integer, and no static
     * state is read.
     */
    public HashMap<String, Object> buildParams(int status, String reportSystem, String address) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 234), status);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 27), reportSystem);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), address);
        return params;
    }

    public void report(int adStatus) {
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 93));
        HashMap<String, Object> params = new HashMap<>();
        // The status is stored as a String by concatenating it with "".
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 194), adStatus + "");
        // Each of the four values is added only when non-empty, so absent values send no key at
        // all.
        if (!TextUtils.isEmpty(userId)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), userId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), deviceId);
        }
        if (!TextUtils.isEmpty(channelId)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 55), channelId);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 237), appVersion);
        }
        if (records != null && records.length() > 0) {
            removeExpiredRecords();
            // Pruning may empty the array, so its length is checked again before the serialized
            // records are added.
            if (records.length() > 0) {
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 97), records.toString());
            }
        }
        Map<String, Object> configParams = ConfigManager.getInstance().cacheMap;
        if (configParams != null && configParams.size() > 0) {
            // Merged last, so config entries overwrite any earlier entry with the same key.
            params.putAll(configParams);
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 165) + configParams.size());
        }
        EventReporter.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 123), params);
    }
}
