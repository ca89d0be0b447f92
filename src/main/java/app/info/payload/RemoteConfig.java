/*
 * Holds a process-wide set of four theme-id lists that decide how a theme_id is treated, and keeps
 * them in step with a key-value store and a remote server. loadConfig fills the lists, either from
 * values stored earlier or by parsing a bundled encrypted asset, and then calls reportDeviceInfo.
 * If isFetchDue allows it, that method posts device fields on a background executor to
 * requestConfig, which retries with growing waits, unpacks the reply and feeds it to parseConfig.
 * parseConfig splits the JSON into per-section parsers that both refill the lists in memory and
 * write them back to the store for loadCachedLists to read on a later start. countAction keeps
 * per-theme counters and reports an event each time one reaches 30.
 */
package app.info.payload;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.ads.util.AesUtils;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.network.executor.ConfigManager;
import app.network.executor.ExecutorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    /**
     * Created lazily by getInstance and returned to every later caller, so all code reads the same
     * lists.
     */
    public static RemoteConfig instance;

    /**
     * The four lists are shared state: parse* and loadCachedLists replace their contents, and the
     * lookup methods read them. They are public and not synchronized.
     */
    public LinkedList<String> blockList;
    public ArrayList<String> typeOneList;
    public ArrayList<String> typeTwoList;
    public ArrayList<String> typeThreeList;

    /**
     * No field has an initializer, so every null check here is true on construction and each list
     * starts empty.
     */
    public RemoteConfig() {
        if (blockList == null) blockList = new LinkedList<String>();
        if (typeOneList == null) typeOneList = new ArrayList<String>();
        if (typeTwoList == null) typeTwoList = new ArrayList<String>();
        if (typeThreeList == null) typeThreeList = new ArrayList<String>();
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * A list that is present but empty gives false, and so does an id that is not in it. Only a
     * null list, which can come only from outside code assigning the public field, gives true.
     */
    public boolean isInBlockList(String theme_id) {
        if (blockList != null) {
            int size = blockList.size();
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 99) + size);
            return size > 0 && blockList.contains(theme_id);
        }
        return true;
    }

    /**
     * typeOneList is checked first, so an id in both lists gives 1. An empty or null id, or one in
     * neither list, gives -1. typeThreeList is not consulted here; isInThirdList covers it.
     */
    public int lookupListType(String theme_id) {
        if (!TextUtils.isEmpty(theme_id)) {
            if (typeOneList != null && typeOneList.contains(theme_id)) {
                return 1;
            } else if (typeTwoList != null && typeTwoList.contains(theme_id)) {
                return 2;
            }
        }
        return -1;
    }

    public boolean isInThirdList(String theme_id) {
        if (!TextUtils.isEmpty(theme_id) && typeThreeList != null && typeThreeList.contains(theme_id)) {
            return true;
        }
        return false;
    }

    /**
     * Blocks the calling thread for up to six posts. Between failed attempts it sleeps 1, 2, 4, 8
     * and then 16 minutes, 31 minutes in all, and it makes no sleep after the sixth failure.
     */
    public void requestConfig(String url, byte[] data) {
        int rcCount = 6;
        int retry = 0;
        while (rcCount > 0) {
            HttpResponse resp = HttpClientManager.getInstance().postBytes(url, data);
            // The status code is turned into a string and compared with a decoded string. Only a
            // match leads to parsing, and a match ends the loop even when the unpacking below
            // throws.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 48).equals("" + resp.getCode())) {
                byte[] bt = null;
                try {
                    bt = resp.getBytes();
                    if (bt != null) {
                        // The body is undone in the reverse of the request's packing: first
                        // gunzip, then AES-decrypt the Base64 text, and only then parse it as
                        // JSON.
                        bt = ConfigManager.gunzip(bt);
                        String configStr = new String(bt);
                        configStr = AesUtils.decryptBase64(configStr, Base64DecryptUtils.decrypt(new byte[]{}, 230));
                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 91) + configStr);
                        parseConfig(configStr);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 112) + e);
                }
                break;
            } else {
                // Counts down remaining attempts; once rcCount reaches 0 the loop exits without
                // sleeping.
                rcCount--;
                if (rcCount > 0) {
                    // wait 2^retry minutes before the next attempt
                    double m = Math.pow(2.0d, retry);
                    // retry=3 gives 8.0, so 8 * 60 * 1000 = 480000 ms. The cast to long happens
                    // before the multiplication.
                    long millis = new Double(m).longValue() * 60 * 1000;
                    try {
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 131) + (millis / 1000) + Base64DecryptUtils.decrypt(new byte[]{}, 50));
                        // An interrupted sleep is caught and logged, and retry++ still runs, so
                        // the next post happens at once and the following wait is still doubled.
                        Thread.sleep(millis);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 176) + e);
                    }
                    retry++;
                }
            }
        }
    }

    /**
     * isFetchDue both checks the window and, when the call is due, stamps the current time. So
     * within the window only the first call sends anything, provided the stored flag is set.
     */
    public final void reportDeviceInfo() {
        if (isFetchDue()) {
            // The request and its retry sleeps run on the executor, off the caller's thread.
            ExecutorManager.getInstance().execute2(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject params = new JSONObject();
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 184), az.DeAPzgPOrZRMkSNV());
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 46), az.xrSFpTQZiWCgJBKIYyTn());
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), az.PlZRjXcdM());
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 132), az.mXpLkVwUJDYj());
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 191), az.NzKhuEwFTOM());
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 67), az.WocmbBxv());
                        // Stored text sent with the device fields, read with an empty default when
                        // absent.
                        String lastFetch = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 221), "");
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), lastFetch);
                        // This decoded default stays in aid if the lookup or substring below
                        // throws.
                        String aid = Base64DecryptUtils.decrypt(new byte[]{}, 34);
                        try {
                            String pkg = az.jcDrvNxsHcAPLl(HexDecryptUtils.decrypt(new byte[]{}, 251), "");
                            // indexOf finds the first occurrence of the separator. When it is
                            // absent, -1 + 1 = 0, so substring(0) keeps the whole value.
                            int lastIndex = pkg.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 242));
                            aid = pkg.substring(lastIndex + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 169) + e.getMessage());
                        }
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 182), aid);

                        String jsonString = params.toString();
                        // The payload is AES-encrypted to Base64 and then compressed, which is the
                        // reverse of the order requestConfig uses to unpack the reply.
                        jsonString = AesUtils.encryptBase64(jsonString, Base64DecryptUtils.decrypt(new byte[]{}, 41));
                        byte[] raw = ConfigManager.getInstance().compress(jsonString);
                        String url = az.jcDrvNxsHcAPLl(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 188));
                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 155) + params);
                        requestConfig(url, raw);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 250) + e);
                    }
                }
            });
        }
    }

    /**
     * Reads four stored JSON arrays in order: block list, type one, type two, type three. Empty
     * stored text skips that list, and an empty array leaves the in-memory list untouched. All
     * four share one try, so a malformed array aborts the ones after it; a bad first array leaves
     * the other three unloaded.
     */
    public void loadCachedLists() {
        try {
            String config = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{-98, -13, -104, -18, -79, -58, -82, -57, -77, -42, -75, -38, -76, -46, -69, -36, -125, -19, -116, -31, -124}, 243), "");
            if (!TextUtils.isEmpty(config)) {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 85) + config);
                JSONArray jsonArray = new JSONArray(config);
                if (jsonArray.length() > 0) {
                    // Cleared only after the array parsed and is non-empty, so a bad or empty
                    // value never wipes the list.
                    blockList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String theme_id = jsonArray.getString(i);
                        blockList.add(theme_id);
                    }
                }
            }
            config = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 181), "");
            if (!TextUtils.isEmpty(config)) {
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 84) + config);
                JSONArray jsonArray = new JSONArray(config);
                if (jsonArray.length() > 0) {
                    typeOneList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String theme_id = jsonArray.getString(i);
                        typeOneList.add(theme_id);
                    }
                }
            }
            config = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 74), "");
            if (!TextUtils.isEmpty(config)) {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 86) + config);
                JSONArray jsonArray = new JSONArray(config);
                if (jsonArray.length() > 0) {
                    typeTwoList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String theme_id = jsonArray.getString(i);
                        typeTwoList.add(theme_id);
                    }
                }
            }
            config = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 13), "");
            if (!TextUtils.isEmpty(config)) {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 32) + config);
                JSONArray jsonArray = new JSONArray(config);
                if (jsonArray.length() > 0) {
                    typeThreeList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String theme_id = jsonArray.getString(i);
                        typeThreeList.add(theme_id);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 122) + e);
        }
    }

    /**
     * Reads a boolean flag from the store, defaulting to false when it was never written.
     */
    public final boolean hasLoadedCache() {
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 242), false);
    }

    /**
     * Chooses stored lists when the flag is set, and otherwise the bundled asset. Either way the
     * lists are populated before the network refresh begins.
     */
    public void loadConfig() {
        if (hasLoadedCache()) {
            loadCachedLists();
        } else {
            // An empty result skips parsing and leaves all lists empty. reportDeviceInfo still
            // runs.
            String nativeText = ConfigManager.getInstance().readEncryptedAsset(HexDecryptUtils.decrypt(new byte[]{}, 243));
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 167) + nativeText);
            if (!TextUtils.isEmpty(nativeText)) {
                parseConfig(nativeText);
            }
        }

        reportDeviceInfo();
    }

    /**
     * Sections are parsed in a fixed order. Each helper catches its own errors, so a bad section
     * does not stop the later ones. Only text that is not valid JSON lands in the outer catch, and
     * then nothing is changed.
     */
    public final void parseConfig(String config) {
        try {
            JSONObject jsonObject = new JSONObject(config);
            parseStringValue(jsonObject);
            parseBlockList(jsonObject);
            parseFirstList(jsonObject);
            parseTypeTwoList(jsonObject);
            parseNumericSettings(jsonObject);
            parseThirdList(jsonObject);
            parseStringField(jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 192) + e);
        }
    }

    /**
     * Persists one string only when the key exists and its value is non-empty. optString means a
     * wrong type or missing value is turned into text rather than thrown.
     */
    public final void parseStringValue(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                String config = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 158));
                if (!TextUtils.isEmpty(config)) {
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 200), config);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 156) + e);
        }
    }

    /**
     * A non-empty array replaces typeThreeList. The array is then stored even when empty, but
     * loadCachedLists ignores an empty stored array, so an empty list never clears this one.
     */
    public final void parseThirdList(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                JSONArray jsonArray = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 203));
                if (jsonArray != null && jsonArray.length() > 0) {
                    typeThreeList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String theme_id = jsonArray.getString(i);
                        typeThreeList.add(theme_id);
                    }
                }

                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 70), jsonArray.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 25) + e);
        }
    }

    /**
     * Same pattern as parseThirdList for typeTwoList. Its catch only prints the stack trace and
     * does not log.
     */
    public void parseTypeTwoList(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
                JSONArray jsonArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                if (jsonArray != null && jsonArray.length() > 0) {
                    typeTwoList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String theme_id = jsonArray.getString(i);
                        typeTwoList.add(theme_id);
                    }
                }

                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 36), jsonArray.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike parseStringValue, it uses getString, so a missing value throws into the catch. An
     * empty string is not stored.
     */
    public final void parseStringField(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 165))) {
                String config = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                if (!TextUtils.isEmpty(config)) {
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 134), config);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 238) + e);
        }

    }


    /**
     * Copies three ints and two strings from a nested object into the store. optInt gives 0 and
     * optString gives "" for missing fields, so a section that omits a field overwrites its stored
     * value with 0 or an empty string.
     */
    public void parseNumericSettings(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 143))) {
                JSONObject config = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 45));
                if (config != null) {
                    int theme_type = config.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 1));
                    MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 37), theme_type);
                    theme_type = config.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 89));
                    MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 23), theme_type);
                    theme_type = config.optInt(HexDecryptUtils.decrypt(new byte[]{}, 108));
                    MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 23), theme_type);
                    String config_str = config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 9), config_str);
                    config_str = config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 108), config_str);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 118) + e);
        }
    }

    /**
     * Same pattern as parseThirdList, applied to typeOneList.
     */
    public void parseFirstList(JSONObject jsonObject) {
        try {
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
                JSONArray jsonArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                if (jsonArray != null && jsonArray.length() > 0) {
                    typeOneList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String theme_id = jsonArray.getString(i);
                        typeOneList.add(theme_id);
                    }
                }

                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 1), jsonArray.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 102) + e);
        }
    }

    /**
     * Unlike the other list parsers, it uses getJSONArray, so a missing or non-array value throws
     * into the catch. An empty array also changes nothing. Only a non-empty array replaces
     * blockList, stores it and sets the boolean flag.
     */
    public void parseBlockList(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
                JSONArray jsonArray = jsonObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 99));
                if (jsonArray != null && jsonArray.length() > 0) {
                    blockList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String theme_id = jsonArray.getString(i);
                        blockList.add(theme_id);
                    }

                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 128), jsonArray.toString());
                    MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 65), true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 144) + e);
        }
    }

    /**
     * Due when no time was stored yet (last == 0), when the stored flag is false, or when the
     * stored time is more than the window away. Math.abs also treats a clock moved back by over
     * six hours as due. Example: a stamp 5 hours ago with the flag set gives false; 7 hours ago
     * gives true and records now.
     */
    public boolean isFetchDue() {
        long curr = System.currentTimeMillis();
        long last = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 127), 0L);
        boolean cached = MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 124), false);
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 3) + curr + HexDecryptUtils.decrypt(new byte[]{}, 220) + last + Base64DecryptUtils.decrypt(new byte[]{}, 52) + cached);
        // not due while the stored flag is set and the last timestamp is at most six hours away
        if (last != 0 && Math.abs(curr - last) <= 21600000L && cached) {
            return false;
        }
        // The time is stamped as soon as the call is judged due, before any request runs, so a
        // failed fetch still starts a new window.
        MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 223), curr);
        return true;
    }


    /**
     * synchronized keeps the increment, read and reset from interleaving between threads calling
     * on this instance. countType 1 counts per theme_id. Any other type needs a non-empty paramMap
     * and counts per theme_id plus the event value taken from it.
     */
    public synchronized void countAction(int countType, String theme_id, Map<String, Object> paramMap) {
        if (countType == 1) {
            // The increment goes through ConfigManager while the read uses MmkvStore. Each key is
            // a decoded prefix with theme_id appended.
            ConfigManager.getInstance().incrementInt(HexDecryptUtils.decrypt(new byte[]{}, 115) + theme_id, 1);
            int myCounters = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 206) + theme_id, 0);
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 30) + theme_id + HexDecryptUtils.decrypt(new byte[]{}, 80) + myCounters);
            // The 30th counted call sees 30, sends one event carrying the count and writes 0, so
            // the next report comes after further increments.
            if (myCounters >= 30) {
                Map map = new HashMap();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 186), myCounters);
                EventReporter.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 6) + theme_id, map);
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 201) + theme_id, 0);
            }
        } else {
            if (paramMap != null && paramMap.size() > 0) {
                // The cast fails if the value is not a String. A null value is concatenated as
                // "null" into the keys below.
                String event = (String) paramMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                ConfigManager.getInstance().incrementInt(Base64DecryptUtils.decrypt(new byte[]{}, 76) + theme_id + event, 1);
                int myCounters = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 223) + theme_id + event, 0);
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 207) + theme_id + Base64DecryptUtils.decrypt(new byte[]{}, 206) + myCounters);
                // Same threshold as above, but the event map also carries the event value and the
                // counter key includes it, so each event is counted separately.
                if (myCounters >= 30) {
                    Map map = new HashMap();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 178), myCounters);
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 67), event);
                    EventReporter.getInstance().reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 77) + theme_id, map);
                    MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 127) + theme_id + event, 0);
                }
            }
        }
    }
}
