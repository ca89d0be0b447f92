/*
 * Fetches remote configuration for a list of keys and stores the results in ConfigCache. doRequest
 * lets only one request run at a time through a shared flag. It posts device and app parameters,
 * plus a JSON body of the keys and their cached values, and passes the reply to parseResponse. A
 * successful reply stamps each key with a next-refresh time in lastFetchTimes. applyRules then
 * turns each named item into a StoredEvent whose rowId holds an expiry one to two days ahead and
 * whose startTime holds a percent from 0 to 100, while unnamed requested keys are saved as plain
 * entries with percent 100.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import app.task.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    public static final String KEY_TAG_A = Base64DecryptUtils.decrypt(new byte[]{}, 45);
    public static final String KEY_TAG_B = HexDecryptUtils.decrypt(new byte[]{}, 107);
    public static final String KEY_TAG_C = HexDecryptUtils.decrypt(new byte[]{}, 201);
    public static final String KEY_TAG_D = HexDecryptUtils.decrypt(new byte[]{}, 34);
    public static final String KEY_TAG_E = HexDecryptUtils.decrypt(new byte[]{}, 113);
    public static final String KEY_TAG_F = Base64DecryptUtils.decrypt(new byte[]{}, 194);
    public static final String KEY_TAG_G = HexDecryptUtils.decrypt(new byte[]{}, 37);
    public static final String KEY_TAG_H = Base64DecryptUtils.decrypt(new byte[]{}, 63);
    private static final String KEY_TAG_I = HexDecryptUtils.decrypt(new byte[]{}, 38);
    private static final String KEY_TAG_K = HexDecryptUtils.decrypt(new byte[]{}, 151);
    private static final String KEY_TAG_L = HexDecryptUtils.decrypt(new byte[]{}, 239);
    private static final String KEY_TAG_M = HexDecryptUtils.decrypt(new byte[]{}, 250);
    private static final String KEY_TAG_N = Base64DecryptUtils.decrypt(new byte[]{}, 145);
    private static final String KEY_TAG_O = HexDecryptUtils.decrypt(new byte[]{}, 33);
    private static final String KEY_TAG_P = Base64DecryptUtils.decrypt(new byte[]{}, 85);
    private static final String KEY_TAG_Q = Base64DecryptUtils.decrypt(new byte[]{}, 220);
    /**
     * Thirty minutes. markFetched adds this to the current time, so a key is not due again until
     * half an hour after a successful reply.
     */
    private static final long REFRESH_INTERVAL_MS = 1800000L;
    private static final int MAX_PERCENT = 100;
    /**
     * Forty-eight hours, the largest gap isCacheExpired accepts between now and a stored expiry.
     * applyRules always sets an expiry less than two days ahead, so anything larger is treated as
     * expired.
     */
    private static final long CACHE_EXPIRE_MS = 172800000L;
    private static final int STATUS_OK = 0;
    private static final int TYPE_FULL = 1;
    private static final int TYPE_DELTA = 2;
    private static final int FLAG_NONE = 0;
    /**
     * Stays set for the whole of one doRequest. A call that finds it set returns at once, so
     * overlapping requests are dropped rather than queued.
     */
    private static AtomicBoolean sRequesting = new AtomicBoolean(false);
    /**
     * Holds, per key, the time after which a refresh is due, not the time of the last fetch.
     */
    private static ConcurrentHashMap<String, Long> lastFetchTimes = new ConcurrentHashMap<>();
    /**
     * Created when the class loads and bound to the main looper, so handleMessage runs on the main
     * thread.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> switchStates = new ConcurrentHashMap<>();

    public static ConcurrentHashMap getSwitchStates() {
        return switchStates;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Uses only the in-memory next-refresh time, not the stored cache expiry that requestConfig
     * checks.
     */
    public static boolean shouldFetch(String type) {
        return isRefreshNeeded(type);
    }

    /**
     * Answers false when offline, so requestConfig sends nothing without a network, and answers
     * true when nothing is stored. Otherwise rowId is the absolute expiry written by applyRules.
     * With now at T and rowId at T plus 36 hours the entry is still valid; a rowId in the past or
     * more than 48 hours ahead counts as expired.
     */
    private static boolean isCacheExpired(String type) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 223));
            return false;
        }
        StoredEvent saved = ConfigCache.getInstance().getEntry(type);
        if (saved == null) {
            return true;
        }
        long createTime = saved.rowId;
        return createTime < System.currentTimeMillis() || createTime - System.currentTimeMillis() > CACHE_EXPIRE_MS;
    }

    /**
     * A key fetched at T holds T plus 30 minutes. At T plus 10 minutes the gap is 20 minutes,
     * inside the window, so false; at T plus 31 minutes it is negative, so true. A null entry, or
     * one more than 30 minutes ahead after a clock change, also gives true.
     */
    private static boolean isRefreshNeeded(String type) {
        Long cached = lastFetchTimes.get(type);
        return cached == null || cached - System.currentTimeMillis() < 0 || cached - System.currentTimeMillis() > REFRESH_INTERVAL_MS;
    }

    /**
     * Requests every given key without checking expiry or refresh time. updateEntries may remove
     * the answered names from this same list.
     */
    public static void fetchConfigs(List<String> list) {
        doRequest(list);
    }

    /**
     * Wraps the key in a new list, so updateEntries never changes a caller's list on this path.
     */
    public static void requestConfig(final String key) {
        if (isCacheExpired(key)) {
            List<String> keys = new ArrayList<>();
            keys.add(key);
            doRequest(keys);
        } else {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 95));
        }
    }

    /**
     * Builds one JSON object per key from the key and its cached value text in ConfigCache. An
     * empty list gives an empty array. On an exception the trace is printed and the array built so
     * far is still returned.
     */
    private static String buildRequestBody(List<String> keys) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < keys.size(); i++) {
                JSONObject json = new JSONObject();
                String key = keys.get(i);
                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), key);
                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), ConfigCache.getInstance().getValueText(key));
                jsonArray.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Hands the type to QueryTask on the task executor and returns without waiting.
     */
    public static void runAsync(String type) {
        TaskExecutor.execute(new QueryTask(type));
    }

    /**
     * Does nothing for an empty or null body, and acts only on a status equal to STATUS_OK. Fetch
     * times are stamped before the data is read, so a reply missing its data object still delays
     * refresh for 30 minutes; the resulting exception is caught and logged here.
     */
    public static void parseResponse(String body, List<String> keys) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(body);
            if (obj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 250)) == STATUS_OK) {
                markFetched(keys);
                JSONObject data = obj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 109));
                JSONArray items = data.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 176));
                applyRules(items, keys);
            }
        } catch (Exception ex) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 171) + ex.toString());
        }
    }

    /**
     * Stores now plus REFRESH_INTERVAL_MS for each key, overwriting any earlier value. Null or
     * empty lists are ignored.
     */
    private static void markFetched(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            lastFetchTimes.put(keys.get(i), System.currentTimeMillis() + REFRESH_INTERVAL_MS);
        }
    }

    /**
     * Runs the HTTP post on the calling thread. It returns early when the disabled check passes or
     * when another call holds sRequesting.
     */
    private static void doRequest(final List<String> keys) {
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 187) + keys.toString());
        if (CommonUtil.isDisabled(HexDecryptUtils.decrypt(new byte[]{}, 129))) {
            return;
        }
        // compareAndSet claims the flag atomically, so two threads cannot both pass. Every path
        // after this point releases it in the finally block.
        if (!sRequesting.compareAndSet(false, true)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), OaidManager.getInstance().getOaid(context));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), CommonUtil.getRegion());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), CommonUtil.getLanguage());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 183), CommonUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 3) : Base64DecryptUtils.decrypt(new byte[]{}, 182));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 229));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 112), AppContext.getAppVersion());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), CommonUtil.getCountry());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), DeviceUtil.getDeviceInfo());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 49), CommonUtil.getTimezone());
            // The JSON body of keys and cached values travels as one of the parameters.
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 210), buildRequestBody(keys));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), AppContext.getRegionCode());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 132));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 81));
            String packageName = AppInfo.getInstance().getPackageName();
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 135) + packageName);
            String response = HttpUtil.post(packageName, params, true);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 233) + response);
            // Parsing and the queuing of cache writes finish before finally clears sRequesting, so
            // a new request cannot start while this reply is being applied.
            parseResponse(response, keys);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 141) + e.getMessage());
        } finally {
            // Cleared even when building parameters or the post throws; without this no later
            // request could start.
            sRequesting.set(false);
        }
    }

    /**
     * One expiry is computed per reply and shared by every entry it saves. Each item with a
     * non-empty name is recorded in matched and processed, and items without a name are skipped.
     * updateEntries then handles the requested keys that were not matched.
     */
    private static void applyRules(JSONArray items, List<String> keys) throws JSONException {
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 137));
        // Expiry falls at a random point between one and two days from now
        long duration = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        // A missing or empty item list saves every requested key as a default entry with percent
        // 100 and the shared expiry.
        if (items == null || items.length() <= 0) {
            saveListEntries(keys, duration);
            return;
        }
        List<String> matched = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String name = item == null ? "" : item.optString(HexDecryptUtils.decrypt(new byte[]{}, 233));
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 17) + name);
            if (!TextUtils.isEmpty(name)) {
                matched.add(name);
                processItem(name, item, duration);
            }
        }
        updateEntries(keys, duration, matched);
    }

    /**
     * Compares the item's number with the integer ConfigCache holds for the name. With 5 cached
     * and 3 in the item, only the name and expiry are saved; with 0 cached, or 7 in the item, the
     * item's type decides. Types 1 and 0 save the item whole, type 2 merges into the cached entry,
     * and any other type is only logged.
     */
    private static void processItem(String name, JSONObject item, long duration) throws JSONException {
        int similarity = item == null ? 0 : item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        int enterCount = ConfigCache.getInstance().getIntValue(name);
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 233) + enterCount + HexDecryptUtils.decrypt(new byte[]{}, 104) + similarity);
        if (enterCount > 0 && similarity <= enterCount) {
            saveDefaultEntry(item, duration);
            return;
        }
        int type = -1;
        if (item != null) {
            type = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 21));
        }
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 219) + type);
        if (type == TYPE_FULL || type == STATUS_OK) {
            saveEntryWithPriority(item, duration, similarity);
        } else if (type == TYPE_DELTA) {
            saveEntry(item, duration);
        } else {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 222));
        }
    }

    /**
     * Saves nothing when the item lacks the checked field. Otherwise the entry takes its percent
     * from parsePercent, the shared expiry as rowId, and extras from mergeItems, which is null if
     * merging failed.
     */
    private static void saveEntry(JSONObject item, long duration) {
        ArrayList<StoredEvent> list = new ArrayList<>();
        if (item != null && item.has(HexDecryptUtils.decrypt(new byte[]{}, 182))) {
            StoredEvent info = new StoredEvent();
            info.payload = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            info.eventName = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 254));
            info.startTime = parsePercent(item);
            info.rowId = duration;
            info.extras = mergeItems(info.eventName, item);
            list.add(info);
        } else {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 118));
        }
        if (!list.isEmpty()) {
            ConfigCache.getInstance().saveAsync(list);
        } else {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 184));
        }
    }

    /**
     * Stores only the name and expiry. The other StoredEvent fields keep whatever a new instance
     * holds.
     */
    private static void saveDefaultEntry(JSONObject item, long duration) {
        ArrayList<StoredEvent> list = new ArrayList<>();
        if (item != null) {
            StoredEvent info = new StoredEvent();
            info.eventName = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 165));
            info.rowId = duration;
            list.add(info);
        }
        if (!list.isEmpty()) {
            ConfigCache.getInstance().saveAsync(list);
        } else {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 136));
        }
    }

    /**
     * Replaces the entry, storing the item itself as extras. When the item lacks one field, an
     * array from the cached entry's extras is first put into the item, so that cached data carries
     * into the new entry.
     */
    private static void saveEntryWithPriority(JSONObject item, long duration, int similarity) throws JSONException {
        ArrayList<StoredEvent> list = new ArrayList<>();
        if (item != null) {
            StoredEvent info = new StoredEvent();
            info.payload = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 6));
            info.eventName = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            info.startTime = parsePercent(item);
            info.rowId = duration;
            if (!item.has(Base64DecryptUtils.decrypt(new byte[]{}, 6))) {
                StoredEvent localInfo = ConfigCache.getInstance().getEntry(info.eventName);
                if (localInfo != null && localInfo.extras != null && localInfo.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 128)) != null) {
                    JSONArray arrays = localInfo.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 53));
                    item.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), arrays);
                }
            }
            info.extras = item;
            list.add(info);
        }
        if (!list.isEmpty()) {
            ConfigCache.getInstance().saveAsync(list);
        } else {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 67));
        }
    }

    /**
     * Reads the item's percent, defaulting to 100 when it is absent or not a number. Values
     * outside 0 to 100 also fall back to 100, so 150 and -5 both give 100, while 0 stays 0.
     */
    private static int parsePercent(JSONObject item) {
        int percent = 100;
        try {
            int p = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 42), 100);
            if (p >= 0 && p <= MAX_PERCENT) {
                percent = p;
            }
        } catch (Exception ex) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 67) + ex.getMessage());
        }
        return percent;
    }

    /**
     * Merges the cached entry's array with the item's array and writes the result back into the
     * item. The item is changed in place and returned, and any exception gives null.
     */
    private static JSONObject mergeItems(String eventName, JSONObject item) {
        try {
            JSONArray entries = null;
            StoredEvent events = ConfigCache.getInstance().getEntry(eventName);
            if (events != null && events.extras != null) {
                entries = events.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 141));
            }
            JSONArray array = item.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 207));
            JSONArray objects = mergeArrays(entries, array);
            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), objects);
        } catch (Exception ex) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 30) + ex.toString());
            return null;
        }
        return item;
    }

    /**
     * Starts from the cached array itself, so removals and additions change that same array
     * object. For each added element, the first cached element with the same identifier is removed
     * and the added one is appended unless its fields exclude it. For example, cached A and B plus
     * an added A2 sharing A's identifier gives B then A2; if A2 is excluded, just B remains. A
     * null element throws, and the array as merged so far is returned.
     */
    private static JSONArray mergeArrays(JSONArray entries, JSONArray added) {
        JSONArray result = entries;
        try {
            for (int i = 0; added != null && i < added.length(); i++) {
                JSONObject entry = added.optJSONObject(i);
                String enc = entry.optString(HexDecryptUtils.decrypt(new byte[]{}, 160));
                for (int j = 0; result != null && j < result.length(); j++) {
                    JSONObject obj = result.optJSONObject(j);
                    String k = obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 38));
                    if (TextUtils.equals(enc, k)) {
                        // break stops at the first match, so at most one cached element is dropped
                        // per added element.
                        result.remove(j);
                        break;
                    }
                }
                // The element is appended when the first field is absent, or when the second field
                // is present and the third differs from the fixed value. Otherwise it only removes
                // its match.
                if (!entry.has(HexDecryptUtils.decrypt(new byte[]{}, 159)) || entry.has(Base64DecryptUtils.decrypt(new byte[]{}, 121)) && !TextUtils.equals(entry.optString(HexDecryptUtils.decrypt(new byte[]{}, 174)), HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                    // The array is created only when something must be appended, so the result
                    // stays null if nothing is.
                    if (result == null) {
                        result = new JSONArray();
                    }
                    result.put(entry);
                }
            }
        } catch (Exception ex) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 176) + ex.toString());
            return result;
        }
        return result;
    }

    /**
     * Unanswered keys are saved only when the counts differ. Keys a, b and c with only a matched
     * leave b and c, which are saved with percent 100. removeAll changes the passed list; an
     * unmodifiable list throws, and the exception is logged.
     */
    private static void updateEntries(List<String> keys, long duration, List<String> names) {
        try {
            if (keys.size() != names.size()) {
                keys.removeAll(names);
                saveListEntries(keys, duration);
            }
        } catch (Exception ex) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 137) + ex.toString());
        }
    }

    /**
     * Writes all names in one saveAsync batch, each with percent 100 and the shared expiry in
     * rowId.
     */
    private static void saveListEntries(List<String> list, long duration) {
        try {
            ArrayList<StoredEvent> saveList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                StoredEvent info = new StoredEvent();
                info.eventName = list.get(i);
                info.startTime = 100;
                info.rowId = duration;
                saveList.add(info);
            }
            ConfigCache.getInstance().saveAsync(saveList);
        } catch (Exception ex) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 187) + ex.toString());
        }
    }

    /**
     * Hands the object to ConfigEventTask on the task executor and returns at once.
     */
    public static void processAsync(JSONObject jsonObject) {
        TaskExecutor.execute(new ConfigEventTask(jsonObject));
    }

    /**
     * Acts only on messages whose what equals STATUS_OK and whose obj is set. Other messages are
     * only logged.
     */
    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 52) + msg.what);
            if (msg.what == STATUS_OK) {
                if (msg.obj != null) {
                    try {
                        // A non-String obj throws ClassCastException, which the catch below logs.
                        String result = (String) msg.obj;
                        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 132) + result);
                        // Parsing moves off the main thread to ParseTask, which also receives this
                        // handler.
                        TaskExecutor.execute(new ParseTask(this, result));
                    } catch (Exception e) {
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 183) + e.getMessage());
                    }
                } else {
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 89));
                }
            }
        }
    }
}
