/*
 * Builds signed parameter maps from device values read through az and sends them to a server on
 * background threads, handing parsed response fields to a callback and caching some of them in
 * instance fields. Report entry points set appId, build a map with buildParams or
 * buildParamsWithId, and pass it to postFormAsync (JSON text put through TextCipher) or
 * postJsonAsync (raw JSON). Both of those map builders end by hashing fixed fields plus SIGN_SALT
 * through buildSignature and digestHex. fetchResult instead encrypts a query that starts with
 * buildSignSource and sends it through ApiClient. Queued LogListeners receive the device value
 * once setDeviceInfo supplies it, and hasKnownSdk probes for classes and a manifest entry.
 */
package app.settings;

import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.info.payload.EventReporter;
import com.reyun.tracking.utils.az;

import app.ads.util.AndroidUtils;
import app.ads.util.Log2;
import app.ads.util.TextCipher;
import app.model.KeyValuePair;
import app.net.callback.log.LogListener;
import app.net.http.ApiClient;
import app.sdk.bridge.SdkBridge;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * Appended last in buildSignature before hashing. It is public, static and mutable, so
     * reassigning it changes every signature built afterwards.
     */
    public static String SIGN_SALT = Base64DecryptUtils.decrypt(new byte[]{}, 0x0a);
    public static EventTracker instance = null;

    /**
     * Set by each report entry point except reportWithCount, which therefore reuses whatever the
     * last entry point stored. buildBaseParams adds it only when it is non-empty.
     */
    public String appId = "";
    /**
     * Holds the value that setDeviceInfo hands to queued listeners. addPendingRequest reads it to
     * decide whether to deliver at once.
     */
    public KeyValuePair deviceInfo;

    /**
     * Overwritten from a response field as its absolute value, so a server value of -3 is stored
     * as 3. Here it is only logged.
     */
    public int maxRetry = 0;

    /**
     * Raised locally by addEventData. Overwritten by any 200 response that carries its field, so
     * the server value wins over local increments.
     */
    public int eventCount = 0;

    /**
     * Mirrors the last serverCounter parsed from a 200 response. Both post methods write it from
     * their worker threads.
     */
    public int serverStatus;

    /**
     * Only ever set from response JSON. Keeps 0 until a response carries its field.
     */
    public int serverLimit;

    /**
     * Copy-on-write, so setDeviceInfo can remove listeners while iterating. The loop walks a
     * snapshot taken when it starts.
     */
    public CopyOnWriteArrayList<LogListener> pendingRequests = new CopyOnWriteArrayList<LogListener>();

    static {
        // Results are discarded.
        HexDecryptUtils.decrypt(new byte[]{}, 0x4b);
        Base64DecryptUtils.decrypt(new byte[]{}, 0xf5);
        HexDecryptUtils.decrypt(new byte[]{}, 0xae);
        HexDecryptUtils.decrypt(new byte[]{}, 0xc0);
        HexDecryptUtils.decrypt(new byte[]{}, 0x29);
        HexDecryptUtils.decrypt(new byte[]{}, 0x5f);
        HexDecryptUtils.decrypt(new byte[]{}, 0x5b);
        Base64DecryptUtils.decrypt(new byte[]{}, 0x17);
    }

    /**
     * Called by fetchResult on its worker thread, not the caller's thread. It receives the body
     * and status code from two separate requests.
     */
    public interface ResultCallback {
        void onResult(String body, int code);
    }

    /**
     * Both post methods call this from a finally block, so it also fires when the request fails.
     * In that case it receives the defaults: status 1, the initial message and count 0.
     */
    public interface ResponseCallback {
        void onResponse(int status, String message, int count);
    }

    /**
     * Lazy creation with no locking; the first call builds the shared instance.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * eventParam is passed as the third argument of buildParams, the slot it names counter. The
     * second argument is empty, so that optional key is left out of the map.
     */
    public void reportEvent(String appIdValue,
                            String eventId,
                            String eventParam,
                            final ResponseCallback callback) {
        appId = appIdValue;
        String url = Base64DecryptUtils.decrypt(new byte[]{}, 0x8d);
        HashMap<String, String> params = buildParams(eventId, "", eventParam);
        postFormAsync(url, params, callback);
    }

    /**
     * Returns at once. Each call starts its own thread, which posts the TextCipher-encrypted JSON
     * and reports the outcome through the callback.
     */
    public final void postFormAsync(final String url,
                                    final HashMap<String, String> params,
                                    final ResponseCallback callback) {
        // The base comes from az and the path is joined by plain concatenation, so any separator
        // must already be in one of the two strings.
        String baseUrl = az.jcDrvNxsHcAPLl(HexDecryptUtils.decrypt(new byte[]{}, 0x91), Base64DecryptUtils.decrypt(new byte[]{}, 0x82));
        final String fullUrl = baseUrl + url;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults survive to the callback whenever the request throws, the status
                // is not 200, or the response lacks a field.
                int code = 1;
                String message = HexDecryptUtils.decrypt(new byte[]{}, 0x69);
                int serverCounter = 0;
                DataOutputStream wr = null;
                HttpURLConnection conn = null;
                BufferedReader br = null;
                // Copies every map entry, so the numeric conversion below changes only this JSON
                // copy, not the caller's map.
                JSONObject jsonParam = new JSONObject(params);
                try {
                    // When the key is present, its string value is replaced by an int, so "12" is
                    // sent as the number 12. The value must be a decimal int: Integer.parseInt
                    // throws NumberFormatException, which this catch, limited to JSONException,
                    // does not cover.
                    if (jsonParam.has(Base64DecryptUtils.decrypt(new byte[]{}, 0x82))) {
                        String numberStr = jsonParam.getString(Base64DecryptUtils.decrypt(new byte[]{}, 0xf7));
                        jsonParam.remove(Base64DecryptUtils.decrypt(new byte[]{}, 0x5e));
                        jsonParam.put(HexDecryptUtils.decrypt(new byte[]{}, 0x57), Integer.parseInt(numberStr));
                        Log.v(HexDecryptUtils.decrypt(new byte[]{}, 0xf1), numberStr + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 0xbc), HexDecryptUtils.decrypt(new byte[]{}, 0x2d) + jsonParam.toString());

                // The body is the cipher text of the JSON. writeBytes keeps only the low eight
                // bits of each char, so it matches the cipher output only for chars below 256.
                String str = TextCipher.encryptText(jsonParam.toString());
                try {
                    URL uu = new URL(fullUrl);
                    conn = (HttpURLConnection) uu.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 0x7b));
                    conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 0x6c), HexDecryptUtils.decrypt(new byte[]{}, 0xd3));
                    conn.connect();
                    wr = new DataOutputStream(conn.getOutputStream());
                    wr.writeBytes(str);
                    wr.flush();
                    // Any other status skips parsing without throwing, leaving the defaults and
                    // the cached fields unchanged.
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        br = new BufferedReader(new InputStreamReader(inputStream));
                        String line = "";
                        StringBuilder buff = new StringBuilder();
                        while ((line = br.readLine()) != null) {
                            buff.append(line);
                        }
                        String responseStr = buff.toString();

                        // Fields are read one at a time. If a later getInt meets a non-numeric
                        // value, the fields already read stay updated, and the catch leaves the
                        // rest untouched.
                        JSONObject responseJson = new JSONObject(responseStr);

                        if (responseJson.has(Base64DecryptUtils.decrypt(new byte[]{}, 0xcb))) {
                            code = responseJson.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0xdd));
                        }
                        if (responseJson.has(Base64DecryptUtils.decrypt(new byte[]{}, 0xf4))) {
                            message = responseJson.getString(Base64DecryptUtils.decrypt(new byte[]{}, 0xba));
                        }
                        if (responseJson.has(Base64DecryptUtils.decrypt(new byte[]{}, 0x5b))) {
                            serverCounter = responseJson.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0xea));
                            serverStatus = serverCounter;
                        }
                        if (responseJson.has(HexDecryptUtils.decrypt(new byte[]{}, 0x23))) {
                            // Math.abs of Integer.MIN_VALUE stays negative, which is the one case
                            // where the stored value is below zero.
                            maxRetry = Math.abs(responseJson.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0x56)));
                        }
                        if (responseJson.has(HexDecryptUtils.decrypt(new byte[]{}, 0x22))) {
                            eventCount = responseJson.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0xc6));
                        }
                        if (responseJson.has(HexDecryptUtils.decrypt(new byte[]{}, 0x5f))) {
                            serverLimit = responseJson.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x0d));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 0xab), HexDecryptUtils.decrypt(new byte[]{}, 0x45) + code + HexDecryptUtils.decrypt(new byte[]{}, 0xab) + message + HexDecryptUtils.decrypt(new byte[]{}, 0x5a) + serverCounter + Base64DecryptUtils.decrypt(new byte[]{}, 0xe5) + maxRetry + Base64DecryptUtils.decrypt(new byte[]{}, 0xfc) + eventCount
                    );
                    if (callback != null) {
                        callback.onResponse(code, message, serverCounter);
                    }
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (wr != null) {
                            wr.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * The three values fill buildParams' eventId, eventParam and counter slots in order. The map
     * is sent unencrypted through postJsonAsync.
     */
    public void reportEventWithExtras(String appIdValue, String value, String value1, String value2, ResponseCallback callback) {
        appId = appIdValue;
        String url = Base64DecryptUtils.decrypt(new byte[]{}, 0xc5);
        HashMap<String, String> params = buildParams(value, value1, value2);
        postJsonAsync(url, params, callback);
    }

    /**
     * Works like postFormAsync, except that the JSON text is written as bytes without TextCipher
     * and the converted number is not logged verbosely.
     */
    public final void postJsonAsync(final String url, final HashMap<String, String> params, final ResponseCallback callback) {

        String baseUrl = az.jcDrvNxsHcAPLl(HexDecryptUtils.decrypt(new byte[]{}, 0x9b), Base64DecryptUtils.decrypt(new byte[]{}, 0xd5));
        final String fullUrl = baseUrl + url;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 1;
                String message = HexDecryptUtils.decrypt(new byte[]{}, 0x36);
                int serverCounter = 0;
                DataOutputStream wr = null;
                HttpURLConnection conn = null;
                BufferedReader reader = null;
                JSONObject jsonParam = new JSONObject(params);
                try {
                    // Same int conversion as in postFormAsync. A non-numeric value here also
                    // throws NumberFormatException, which escapes the JSONException catch.
                    if (jsonParam.has(Base64DecryptUtils.decrypt(new byte[]{}, 0x44))) {
                        String numberStr = jsonParam.getString(Base64DecryptUtils.decrypt(new byte[]{}, 0x94));
                        jsonParam.remove(Base64DecryptUtils.decrypt(new byte[]{}, 0x64));
                        jsonParam.put(HexDecryptUtils.decrypt(new byte[]{}, 0x32), Integer.parseInt(numberStr));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 0x5e), HexDecryptUtils.decrypt(new byte[]{}, 0x60) + jsonParam.toString());
                String str = jsonParam.toString();
                try {
                    URL uu = new URL(fullUrl);
                    conn = (HttpURLConnection) uu.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 0x1f));
                    conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 0x50), HexDecryptUtils.decrypt(new byte[]{}, 0x26));
                    conn.connect();

                    wr = new DataOutputStream(conn.getOutputStream());
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android, so non-ASCII text is sent as multi-byte sequences.
                    wr.write(str.getBytes());
                    wr.flush();
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(inputStream));

                        String line;
                        StringBuilder buff = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            buff.append(line);
                        }
                        String responseStr = buff.toString();
                        JSONObject responseJson = new JSONObject(responseStr);
                        if (responseJson.has(Base64DecryptUtils.decrypt(new byte[]{}, 0xa6))) {
                            code = responseJson.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x68));
                        }
                        if (responseJson.has(Base64DecryptUtils.decrypt(new byte[]{}, 0x9d))) {
                            message = responseJson.getString(HexDecryptUtils.decrypt(new byte[]{}, 0x7e));
                        }
                        if (responseJson.has(Base64DecryptUtils.decrypt(new byte[]{}, 0xd1))) {
                            serverCounter = responseJson.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0x89));
                            serverStatus = serverCounter;
                        }
                        if (responseJson.has(HexDecryptUtils.decrypt(new byte[]{}, 0x5d))) {
                            maxRetry = Math.abs(responseJson.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0xd1)));
                        }
                        if (responseJson.has(Base64DecryptUtils.decrypt(new byte[]{}, 0xbc))) {
                            eventCount = responseJson.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x0));
                        }
                        if (responseJson.has(HexDecryptUtils.decrypt(new byte[]{}, 0x81))) {
                            serverLimit = responseJson.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0x35));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 0xd2), Base64DecryptUtils.decrypt(new byte[]{}, 0xbc)
                            + code + HexDecryptUtils.decrypt(new byte[]{}, 0x67) + message
                            + Base64DecryptUtils.decrypt(new byte[]{}, 0x60) + serverCounter
                            + HexDecryptUtils.decrypt(new byte[]{}, 0x99) + maxRetry
                            + Base64DecryptUtils.decrypt(new byte[]{}, 0x83) + eventCount
                    );
                    if (callback != null) {
                        callback.onResponse(code, message, serverCounter);
                    }
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (wr != null) {
                            wr.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Each queued listener receives the value once and is then removed. A null deviceInfo or a
     * null value is delivered as "", so listeners are drained even before real data exists.
     */
    public void setDeviceInfo(KeyValuePair deviceInfo) {
        this.deviceInfo = deviceInfo;
        for (LogListener listener : pendingRequests) {
            if (listener == null)
                continue;
            String s = this.deviceInfo != null ? this.deviceInfo.getValue() : "";
            if (s == null)
                s = "";
            listener.onMessage(s);
            pendingRequests.remove(listener);
        }
    }

    /**
     * Hashes the default-charset bytes of src with the algorithm named by the decrypted string,
     * then renders each byte as two hex digits. For example, byte 0x0A gives "a", padded to "0a",
     * and byte -1 becomes 255 via & 0xFF, giving "ff". An unknown algorithm or a null src is
     * caught, and the method returns "".
     */
    public String digestHex(String src) {
        try {
            MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0xe9));
            byte[] bytes = digest.digest(src.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                // Integer.toHexString drops leading zeros, so values 0 to 15 need the padding
                // digit to keep every byte exactly two characters wide.
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Static route into buildSignSource; fetchResult calls it from its inner thread.
     */
    public static String getSignSource(EventTracker tracker) {
        return tracker.buildSignSource();
    }

    /**
     * Interleaves fixed strings with nine az values in a set order. fetchResult uses the result as
     * the leading part of its query, so reordering these lines changes what the server receives.
     */
    public final String buildSignSource() {
        String str = "";
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0x30);
        str += az.xrSFpTQZiWCgJBKIYyTn();
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0xfc);
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0x57);
        str += az.DeAPzgPOrZRMkSNV();
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0xb1);
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0x8a);
        str += az.mXpLkVwUJDYj();
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0xff);
        str += HexDecryptUtils.decrypt(new byte[]{}, 0x94);
        str += az.ZpjFQNjAJnneWPInTTNI();
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0x71);
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0x5b);
        str += az.QlwGuPf();
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0xe7);
        str += az.PlZRjXcdM();
        str += HexDecryptUtils.decrypt(new byte[]{}, 0xad);
        str += az.DTpNLDBvUAW();
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0x14);
        str += az.WYxowKoOoVbl();
        str += HexDecryptUtils.decrypt(new byte[]{}, 0xf4);
        str += az.lEOoPx();
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0xf3);
        str += az.NzKhuEwFTOM();
        str += Base64DecryptUtils.decrypt(new byte[]{}, 0xb5);
        return str;
    }

    /**
     * The order of the keys and the salt fixes the hash, so any receiver must concatenate in the
     * same order. Keys read with params.get add the text "null" when absent, whereas
     * getParamOrEmpty adds "". The sign key itself is put only after this returns, so it is never
     * part of its own input.
     */
    public final String buildSignature(HashMap<String, String> params) {
        String paramSign = "";
        paramSign += params.get(HexDecryptUtils.decrypt(new byte[]{}, 0x85));
        paramSign += params.get(Base64DecryptUtils.decrypt(new byte[]{}, 0x28));
        paramSign += params.get(Base64DecryptUtils.decrypt(new byte[]{}, 0x5a));
        paramSign += params.get(HexDecryptUtils.decrypt(new byte[]{}, 0x2c));
        paramSign += getParamOrEmpty(params, Base64DecryptUtils.decrypt(new byte[]{}, 0x1f));
        paramSign += getParamOrEmpty(params, Base64DecryptUtils.decrypt(new byte[]{}, 0x59));
        paramSign += getParamOrEmpty(params, HexDecryptUtils.decrypt(new byte[]{}, 0xb0));
        paramSign += getParamOrEmpty(params, HexDecryptUtils.decrypt(new byte[]{}, 0xfb));
        paramSign += params.get(Base64DecryptUtils.decrypt(new byte[]{}, 0xff));
        paramSign += getParamOrEmpty(params, HexDecryptUtils.decrypt(new byte[]{}, 0xee));
        paramSign += getParamOrEmpty(params, Base64DecryptUtils.decrypt(new byte[]{}, 0x83));
        paramSign += SIGN_SALT;
        paramSign = digestHex(paramSign);
        // digestHex output is already lowercase hex, so this leaves it unchanged; an empty result
        // on failure stays empty.
        paramSign = paramSign.toLowerCase();
        return paramSign;
    }

    /**
     * Returns "" both for a missing key and for a key mapped to null.
     */
    public final String getParamOrEmpty(HashMap<String, String> map, String key) {
        return map.get(key) != null ? map.get(key) : "";
    }

    /**
     * Holds seven az values, one key fixed to "", and appId only when it is non-null and
     * non-empty. Both buildParams and buildParamsWithId start from this map.
     */
    public final HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xbb), az.ZpjFQNjAJnneWPInTTNI());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 0xbd), az.DeAPzgPOrZRMkSNV());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xa1), az.xrSFpTQZiWCgJBKIYyTn());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 0xb0), az.mXpLkVwUJDYj());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x12), az.QlwGuPf());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x7d), az.NzKhuEwFTOM());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x4c), az.lEOoPx());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x18), "");
        if (appId != null && appId.length() > 0) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x20), appId);
        }
        return params;
    }

    public final HashMap<String, String> buildParams(String eventId, String eventParam, String counter) {
        HashMap<String, String> params = buildBaseParams();
        // Put even when eventId is null or empty, unlike the two optional values below.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xe1), eventId);
        if (eventParam != null && eventParam.length() > 0) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x27), eventParam);
        }
        if (counter != null && counter.length() > 0) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xd4), counter);
        }
        // Computed after every other entry is in place, so any key added after this line would not
        // be covered by the signature.
        String signValue = buildSignature(params);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x4e), signValue);
        return params;
    }

    /**
     * The id and counter are added together and only when eventId is non-empty; otherwise counter
     * is ignored and the map holds just the base values and the signature.
     */
    public final HashMap<String, String> buildParamsWithId(String eventId, String counter) {
        HashMap<String, String> params = buildBaseParams();
        if (eventId != null && eventId.length() > 0) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x3d), eventId);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xc6), counter);
        }
        String signValue = buildSignature(params);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x95), signValue);
        return params;
    }

    /**
     * Passes empty strings for both optional slots, so only the base values, the event id and the
     * signature are sent.
     */
    public void reportWithKey(String appIdValue, String value, ResponseCallback callback) {
        appId = appIdValue;
        String url = HexDecryptUtils.decrypt(new byte[]{}, 0x46);
        HashMap<String, String> params = buildParams(value, "", "");
        postFormAsync(url, params, callback);
    }

    /**
     * Runs entirely on a new thread, including the callback. A null eventId or eventParam is
     * concatenated as the text "null".
     */
    public void fetchResult(final String eventId,
                            final String eventParam,
                            final ResultCallback callback) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                String baseUrl = az.jcDrvNxsHcAPLl(HexDecryptUtils.decrypt(new byte[]{}, 0xcb), Base64DecryptUtils.decrypt(new byte[]{}, 0xfa));
                String query = getSignSource(EventTracker.this);
                query += Base64DecryptUtils.decrypt(new byte[]{}, 0x33);
                query += eventId;
                query += HexDecryptUtils.decrypt(new byte[]{}, 0xaa);
                query += eventParam;
                query += HexDecryptUtils.decrypt(new byte[]{}, 0xb6);

                String url = baseUrl;
                url += HexDecryptUtils.decrypt(new byte[]{}, 0xb2);
                // The whole query, including the sign-source prefix, is encrypted before it is
                // appended to the URL.
                url += TextCipher.encryptText(query);

                // The same URL is requested twice: this first call supplies only the status code,
                // and the second supplies the body. The two can therefore come from different
                // responses.
                int code = new ApiClient().request(url).getCode();

                EventReporter.reportEventWithDefaults(HexDecryptUtils.decrypt(new byte[]{}, 0x33));

                String result = new ApiClient().request(url).getBody();
                if (callback != null) {
                    callback.onResult(result, code);
                }
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 0x9a), HexDecryptUtils.decrypt(new byte[]{}, 0x6e) + result);

            }
        };
        thread.start();
    }

    /**
     * A listener already in the list is not added again. If deviceInfo already holds a non-empty
     * value, it is delivered at once and the whole queue is drained; otherwise the listener waits
     * for setDeviceInfo.
     */
    public void addPendingRequest(LogListener listener) {
        if (!pendingRequests.contains(listener)) {
            pendingRequests.add(listener);
        }
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getValue())) {
            setDeviceInfo(deviceInfo);
        }
    }

    /**
     * The local count rises before the request is sent. A response that carries the count field
     * then replaces it with the server's value.
     */
    public void addEventData(int value, ResponseCallback callback) {
        eventCount += value;
        reportWithCount(Base64DecryptUtils.decrypt(new byte[]{}, 0x2f), value, callback);
    }

    /**
     * The counter travels as its decimal string, for example 5 as "5". appId is not set here, so
     * the value left by the previous entry point is used.
     */
    public void reportWithCount(String id, int counter, ResponseCallback callback) {
        String url = HexDecryptUtils.decrypt(new byte[]{}, 0x53);
        HashMap<String, String> params = buildParamsWithId(id, counter + "");
        postFormAsync(url, params, callback);
    }


    /**
     * Class.forName also initializes the class when it is found. Catching Throwable means errors
     * thrown during that initialization also yield false, and a stack trace is printed for every
     * miss.
     */
    public static boolean classExists(String className) {
        boolean exist = false;
        try {
            Class.forName(className);
            exist = true;
        } catch (Throwable e) {
            e.printStackTrace();
            exist = false;
        }
        return exist;
    }

    /**
     * The checks run in order and stop at the first hit. Each one is a class lookup, except the
     * third, which counts a non-empty manifest meta-data value read through SdkBridge's context.
     */
    public static boolean hasKnownSdk() {
        boolean exist = false;
        exist = classExists(HexDecryptUtils.decrypt(new byte[]{}, 0xd8));
        if (!exist) {
            exist = classExists(Base64DecryptUtils.decrypt(new byte[]{}, 0x81));
        }
        if (!exist) {
            exist = !TextUtils.isEmpty(AndroidUtils.getMetaData(SdkBridge.getManager().getContext(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 0xd7)));
        }
        if (!exist) {
            exist = classExists(HexDecryptUtils.decrypt(new byte[]{}, 0x38));
        }
        if (!exist) {
            exist = classExists(HexDecryptUtils.decrypt(new byte[]{}, 0x3b));
        }
        if (!exist) {
            exist = classExists(HexDecryptUtils.decrypt(new byte[]{}, 0x0c));
        }
        if (!exist) {
            exist = classExists(Base64DecryptUtils.decrypt(new byte[]{}, 0x0d));
        }
        if (!exist) {
            exist = classExists(Base64DecryptUtils.decrypt(new byte[]{}, 0x0b));
        }
        if (!exist) {
            exist = classExists(Base64DecryptUtils.decrypt(new byte[]{}, 0x92));
        }
        return exist;
    }
}
