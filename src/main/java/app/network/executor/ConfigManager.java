/*
 * Keeps one shared ConfigManager holding two key/value maps, cacheMap and extras, which are
 * mirrored as JSON strings in MmkvStore, plus getters for stored settings and identifiers.
 * updateConfig merges a JSON config into cacheMap and saves it, while setExtras replaces extras as
 * a whole and saves it. loadCacheMap and loadExtras merge the stored JSON back into memory, so
 * they need to run before the maps are read after a restart. readEncryptedAsset chains
 * readAssetBytes, gunzip and AES decryption to read a bundled asset, and trackEvent turns an event
 * name and string parameters into EventReporter calls. Most failures are caught and logged, and
 * the method then returns null, an empty string or a default.
 */
package app.network.executor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.commonsdk.UMConfigure;

import app.ads.util.AesUtils;
import app.ads.util.HashUtils;
import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.ads.util.ServerTimeManager;
import app.ads.util.AssetTextReader;
import app.sdk.bridge.StatsReporter;
import app.sdk.bridge.SdkBridge;
import app.info.payload.EventReporter;
import app.analytics.state.SessionState;
import app.constants.StringConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static ConfigManager instance = null;
    /**
     * Config values merged in by updateConfig and loadCacheMap; a key merged later overwrites the
     * earlier value, and saveCacheMap writes the whole map to storage.
     */
    public HashMap<String, Object> cacheMap = new HashMap<>();
    /**
     * Replaced as a whole by setExtras, merged into by loadExtras, and written out by saveExtras.
     */
    public HashMap<String, Object> extras = new HashMap<>();

    /**
     * Inflates a complete GZIP byte array into memory in 1024-byte reads. Any failure, such as
     * null input, a bad header or truncated data, is logged and gives null. The finally block
     * closes all three streams whether or not inflation succeeded.
     */
    public static byte[] gunzip(byte[] data) {
        ByteArrayOutputStream bos = null;
        GZIPInputStream gzip = null;
        ByteArrayInputStream bis = null;
        byte[] result = null;
        try {
            bis = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            bos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, num);
            }
            // Flushing a ByteArrayOutputStream does not change its contents, so taking the bytes
            // before flush loses nothing.
            result = bos.toByteArray();
            bos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 99) + e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (gzip != null) {
                    gzip.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 76) + e);
            }
        }
        return result;
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }

        return instance;
    }

    //保存缓存的参数数据
    public void saveCacheMap() {
        // An empty map is never written, so clearing cacheMap and then saving leaves the
        // previously stored JSON in place.
        if (cacheMap != null && cacheMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(cacheMap);
            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 185), jsonObject.toString());
        }
    }

    /**
     * The asset name is the hex digest of a value from az. The file's bytes are gunzipped, turned
     * into a String with the platform charset and then AES-decrypted with key. A missing asset
     * returns "". If gunzip returns null, new String throws, the catch logs it, and "" is
     * returned.
     */
    public String readEncryptedAsset(String key) {
        String hashFileEncrypt = HashUtils.digestToHex(az.xrSFpTQZiWCgJBKIYyTn());
        String content = "";
        try {
            byte[] fileBuffer = readAssetBytes(hashFileEncrypt, SdkBridge.getManager().getContext());
            if (fileBuffer != null) {
                byte[] buffer = gunzip(fileBuffer);
                content = AesUtils.decryptBase64(new String(buffer), key);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 195) + e);
        }

        return content;
    }

    /**
     * Gzips the string's platform-charset bytes, with the output buffer presized to the
     * uncompressed length. An IOException gives null; a null str throws before the try.
     */
    public byte[] compress(String str) {
        byte[] retByte = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.getBytes().length);
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();
            retByte = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retByte;
    }

    public HashMap<String, Object> buildTimeParams(String eventName, int firstTime) {
        HashMap<String, Object> params = new HashMap<>();
        // Milliseconds since EventReporter's last active time, narrowed to int; a negative gap,
        // for example from a server clock behind the stored time, is clamped to 0.
        int lastEventTime = (int) (ServerTimeManager.getInstance().getCurrentDate().getTime() - EventReporter.getInstance().lastActiveTime);
        if (lastEventTime < 0) {
            lastEventTime = 0;
        }

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 115), lastEventTime);
        // A firstTime of 0 means "compute it": seconds since first launch, so a first launch
        // 25,000 ms ago gives 25.
        if (firstTime == 0) {
            firstTime = (int)((ServerTimeManager.getInstance().getCurrentDate().getTime() - StatsReporter.getFirstLaunchTime()) / 1000);
        }

        // Values above 40 are capped: 90 stores 40 under two keys plus a third fixed entry, while
        // 25 stores 25 under two other keys.
        if (firstTime > 40) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 192), 40);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 143), 40);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 74));
        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), firstTime);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), firstTime);
        }

        return params;
    }

    /**
     * Read-modify-write on a stored int, starting from 0 when absent: stored 3 with v 2 stores and
     * returns 5. synchronized only serializes callers that go through this method on this
     * instance.
     */
    public synchronized int incrementInt(final String key, final int v) {
        int oldValue = MmkvStore.getInt(key, 0) + v;
        MmkvStore.putInt(key, oldValue);
        return oldValue;
    }


    public int getCounter() {
        // Returns 1 when nothing is stored.
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 150), 1);
    }

    public String getAppKey() {
        String appCode = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 140), "");
        // A missing or empty stored value falls back to the constant in StringConstants.
        if (TextUtils.isEmpty(appCode)) {
            return StringConstants.value;
        } else {
            return appCode;
        }
    }

    public void putInt(final String key, final int value) {
        MmkvStore.putInt(key, value);
    }


    public boolean isEnabled() {
        // Returns false when the flag has never been stored.
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 224), false);
    }

    //加载缓存的参数
    public void loadCacheMap() {
        // Merges stored JSON into cacheMap without clearing it first, so in-memory keys missing
        // from storage stay. A parse error is logged and leaves the map as it was.
        try {
            String str = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 221), "");
            if (!TextUtils.isEmpty(str)) {
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 234) + str);
                JSONObject json = new JSONObject(str);
                Iterator<String> temIterator = json.keys();
                while (temIterator.hasNext()) {
                    String key = temIterator.next();
                    Object value = json.get(key);
                    this.cacheMap.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 129) + e);
        }
    }

    public int getUploadLimit() {
        // Returns 30 when nothing is stored.
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 173), 30);
    }

    //加载额外参数
    public void loadExtras() {
        // Same merge as loadCacheMap, but into extras from its own storage key.
        try {
            String str = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 102), "");
            if (!TextUtils.isEmpty(str)) {
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 64) + str);
                JSONObject json = new JSONObject(str);
                Iterator<String> temIterator = json.keys();
                while (temIterator.hasNext()) {
                    String key = temIterator.next();
                    Object value = json.get(key);
                    this.extras.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 249) + e);
        }
    }

    /**
     * Returns null when the asset does not exist or opening or reading it throws IOException.
     */
    public byte[] readAssetBytes(String fileName, Context context) {
        byte[] result = null;
        boolean fileExit = AssetTextReader.assetExists(fileName, context);
        if (fileExit) {
            try {
                InputStream in = context.getAssets().open(fileName);
                // The array is sized by available() and filled by a single read call, whose byte
                // count is not checked.
                int lenght = in.available();
                result = new byte[lenght];
                in.read(result);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Maps eventName to an internal event name; when nothing matches, event stays "" and the raw
     * name is reported unchanged.
     */
    public void trackEvent(String eventName, HashMap<String, String> params) {
        String event = "";
        HashMap newParams = new HashMap();
        String traceId = "";
        // The switch picks a case by hashCode, and the equals check inside each case guards
        // against different strings that share a hash.
        switch (eventName.hashCode()) {
            case -1434360120:
                if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                    event = HexDecryptUtils.decrypt(new byte[]{}, 10);
                }
                break;
            case -1274241265:
                if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                    event = HexDecryptUtils.decrypt(new byte[]{}, 56);
                }
                break;
            case 207125154:
                if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) {
                    event = HexDecryptUtils.decrypt(new byte[]{}, 17);
                }
                break;
            case 264576131:
                if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
                    event = HexDecryptUtils.decrypt(new byte[]{}, 33);
                }
                break;
            case 270055497:
                if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 244))) {
                    event = Base64DecryptUtils.decrypt(new byte[]{}, 217);
                }
                break;
            case 1818829815:
                if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))) {
                    event = HexDecryptUtils.decrypt(new byte[]{}, 252);
                }
                break;
            default:
                break;
        }

        // Copies params into newParams, skipping one reserved key so it is not sent twice.
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (HexDecryptUtils.decrypt(new byte[]{}, 104).equals(key)) {
                //避重
                continue;
            }

            // Keys that contain the marker substring and have a non-empty value are converted to
            // Integer: "12" becomes 12, while "abc" or "12.5" throw inside the try and stay
            // strings.
            if (!key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 190)) || TextUtils.isEmpty(value)) {
                newParams.put(key, value);
            } else {
                try {
                    int iVal = Integer.valueOf(value);
                    newParams.put(key, iVal);
                } catch (Exception e) {
                    newParams.put(key, value);
                }
            }
        }

        // A mapped event can produce two reports: an extra one for three specific source names,
        // then one for every mapped event.
        if (event.length() > 0) {
            if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 119)) || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56)) || eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 19))) {
                // The event name is built by concatenating a value from params; a missing value is
                // appended as the text "null".
                EventReporter.getInstance().reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 48) + ((String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 17))) + HexDecryptUtils.decrypt(new byte[]{}, 235) + event, newParams);
            }

            String channelId = ((String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 5)));
            // traceId is a fixed value when the mapped event contains the marker, otherwise the
            // channel id from params, which may be null.
            if (event.contains(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
                traceId = HexDecryptUtils.decrypt(new byte[]{}, 192);
            } else {
                traceId = channelId;
            }

            EventReporter.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 87) + ((String) (params.get(HexDecryptUtils.decrypt(new byte[]{}, 226)))) + Base64DecryptUtils.decrypt(new byte[]{}, 227) + traceId + Base64DecryptUtils.decrypt(new byte[]{}, 251) + event, newParams);
        } else {
            EventReporter.getInstance().reportEvent(eventName, newParams);
        }
    }

    public String getUserId() {
        String userId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 37), "");
        // When no user id is stored, a value derived by az from two fixed strings is returned, and
        // it is not stored.
        if (TextUtils.isEmpty(userId)) {
            return az.jcDrvNxsHcAPLl(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 48));
        } else {
            return userId;
        }
    }

    //保存额外的数据
    public void saveExtras() {
        // Like saveCacheMap, an empty extras map is not written, so the previously saved JSON
        // stays.
        if (extras != null && extras.size() > 0) {
            JSONObject jsonObject = new JSONObject(extras);
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 143), jsonObject.toString());
        }
    }

    /**
     * The JSON constructor parses the whole string before any key is copied, so invalid JSON
     * merges nothing and skips the save. An empty config still calls saveCacheMap, which re-stores
     * the current map if it is non-empty.
     */
    public void updateConfig(String config) {
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 82) + config);
        try {
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = new JSONObject(config);
                Iterator<String> temIterator = json.keys();
                while (temIterator.hasNext()) {
                    String key = temIterator.next();
                    Object value = json.get(key);
                    cacheMap.put(key, value);
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 57), (Base64DecryptUtils.decrypt(new byte[]{}, 144) + key + (Base64DecryptUtils.decrypt(new byte[]{}, 105) + value)));
                }
            }

            saveCacheMap();
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 204), (HexDecryptUtils.decrypt(new byte[]{}, 249) + e));
        }
    }

    //传递参数接口
    public void setExtras(Map<String, Object> extras) {
        try {
            if (extras != null && extras.size() > 0) {
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 176) + extras);
                if (this.extras != null) {
                    // Clearing before putAll makes the call a replacement rather than a merge, so
                    // keys absent from the new map disappear.
                    this.extras.clear();//先移除老数据
                    this.extras.putAll(extras);//再加入最新的
                    saveExtras();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 210), (Base64DecryptUtils.decrypt(new byte[]{}, 241) + e));
        }
    }

    //记录启动时间
    public void recordStartTime() {
        // Stores the wall-clock time in milliseconds, not server time, into the shared
        // SessionState.
        SessionState.getInstance().count = System.currentTimeMillis();
    }

    public int getFlushInterval() {
        // Returns 60 when nothing is stored.
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 116), 60);
    }

    /**
     * A cached non-empty id is returned directly. Otherwise the id is fetched from UMConfigure and
     * stored only when non-empty, and an empty result returns "". If the lookup throws, zid keeps
     * its current value.
     */
    public String getDeviceZid(Context context) {
        String zid = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 123), "");
        try {
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(context);
                if (!TextUtils.isEmpty(zid)) {
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 243), zid);
                } else {
                    return "";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return zid;
    }

    /**
     * Returns true only when an active network reports available. A missing manager or no active
     * network returns false, but any exception returns true.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 185));
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 112), (Base64DecryptUtils.decrypt(new byte[]{}, 112) + e));
            return true;
        }

        return false;
    }

    public String getToken() {
        // Returns "" when no token is stored.
        return MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 190), "");
    }
}
