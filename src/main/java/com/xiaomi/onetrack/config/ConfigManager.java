/*
 * Fetches a remote configuration over HTTP, stores it through AppInfoUtil and derives per-priority
 * intervals from it. refresh() checks connectivity and the stored next-update time before calling
 * fetchConfig(), while forceUpdate() fetches without that check. fetchConfig() posts app and
 * device parameters to AppInfo's config URL and passes the reply to saveConfig(). On a zero code,
 * saveConfig() stores the data and version and schedules the next update one to two days ahead.
 * getIntervals() parses the stored JSON into the static intervalCache and reuses that map once it
 * holds entries.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import app.task.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 166);
    public static final String CONFIG_KEY = HexDecryptUtils.decrypt(new byte[]{}, 140);
    private static final String CONFIG_FILE = HexDecryptUtils.decrypt(new byte[]{}, 6);
    private static final String PREFS_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 34);
    private static final String CONFIG_VERSION_KEY = HexDecryptUtils.decrypt(new byte[]{}, 29);
    /**
     * 1000*60*60*48 = 172,800,000 ms (48 hours), which fits in int arithmetic; isUpdateNeeded
     * treats a next-update time further ahead than this as out of range.
     */
    private static final long EXPIRE_INTERVAL_MS = 1000 * 60 * 60 * 48;

    /**
     * Maps priority to interval in ms. Only getIntervals fills it and this class never clears it,
     * so a newer saved config does not change intervals already cached.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    /**
     * Runs ConfigInitTask on TaskExecutor, off the caller's thread.
     */
    public static void init() {
        TaskExecutor.execute(new ConfigInitTask());
    }

    public static void refresh() {
        if (isUpdateNeeded()) {
            fetchConfig();
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 52));
        }
    }

    /**
     * Keeps only entries where both numbers are positive and converts seconds to ms, e.g. 30
     * becomes 30000. Any exception while parsing is logged and leaves whatever was cached so far.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String json = AppInfoUtil.getConfigJson();
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                JSONArray arr = obj.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 13));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    int priority = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 109));
                    int intervalSec = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                    if (priority > 0 && intervalSec > 0) {
                        intervalCache.put(priority, intervalSec * 1000);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 185) + e.toString());
        }
        // The cached map is returned live, while the fallback is a new map built on each call.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    public static void forceUpdate() {
        fetchConfig();
    }

    /**
     * Without a network it never fetches, and with no stored config it always does. Otherwise it
     * fetches when the next-update time has passed or lies more than 48 hours ahead; e.g. a time
     * 50 hours ahead triggers a fetch.
     */
    private static boolean isUpdateNeeded() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 134));
            return false;
        }

        if (TextUtils.isEmpty(AppInfoUtil.getConfigJson())) {
            return true;
        }

        long expireTime = AppInfoUtil.getNextUpdateTime();
        return expireTime < System.currentTimeMillis()
                || expireTime - System.currentTimeMillis() > EXPIRE_INTERVAL_MS;
    }

    /**
     * Returns without a request when CommonUtil reports the restriction. Only IOException is
     * caught here; other exceptions reach the caller.
     */
    private static void fetchConfig() {
        if (CommonUtil.isRestricted(HexDecryptUtils.decrypt(new byte[]{}, 5))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            String oaid = OaidManager.getInstance().getOaid(context);

            params.put(HexDecryptUtils.decrypt(new byte[]{}, 9), oaid);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), CommonUtil.getAppId());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 44), CommonUtil.getInstanceId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), CommonUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 162) : Base64DecryptUtils.decrypt(new byte[]{}, 216));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 255));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 241), AppContext.getPackageName());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), CommonUtil.getAppVersion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 143), DeviceUtil.getDeviceModel());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 94), CommonUtil.getOsVersion());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 162));

            String endpoint = AppInfo.getInstance().getConfigUrl();
            String response = HttpUtil.post(endpoint, params, true);

            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 246) + endpoint + Base64DecryptUtils.decrypt(new byte[]{}, 179) + response);
            saveConfig(response);

        } catch (IOException e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 166) + e.toString());
        }
    }

    /**
     * Priority 1 maps to 1 s, 2 to 15 s and 3 to 15 min (900000 ms).
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15 * 1000);
        map.put(3, 15 * 60 * 1000);
        return map;
    }

    /**
     * A code of 0 is applied, and optInt also gives 0 when the field is missing. Config and
     * version are stored only when the data object exists, but any zero code sets the next-update
     * time.
     */
    private static void saveConfig(String response) {
        if (TextUtils.isEmpty(response)) return;

        try {
            JSONObject obj = new JSONObject(response);
            int code = obj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 207));
            if (code == 0) {
                String version = obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 120));
                JSONObject data = obj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 149));

                if (data != null) {
                    JSONObject dataObj = data.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 22));
                    if (dataObj != null) {
                        AppInfo.getInstance().updateConfig(dataObj);
                    }

                    AppInfoUtil.setConfigJson(data.toString());
                    AppInfoUtil.setConfigVersion(version);
                }

                // next update between one and two days from now
                long next = System.currentTimeMillis() + 1000 * 60 * 60 * 24 + new Random().nextInt(1000 * 60 * 60 * 24);
                // E.g. nextInt returning 43,200,000 (12 h) puts the next update 36 hours ahead.
                AppInfoUtil.setNextUpdateTime(next);
            }
        } catch (JSONException e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 188) + e.toString());
        }
    }
}
