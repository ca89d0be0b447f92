/*
 * Builds a signed, encrypted GET request to a remote endpoint and parses the JSON reply into three
 * strings: version, message and config. sendReport and requestSync build the same kind of
 * parameter map: several az values, a timestamp, the caller's text, and either a stored MMKV
 * string or an az fallback. Each then calls signParams, stores an upper-cased copy of a map value,
 * serializes the map to JSON, encrypts it with TextCipher and appends the result to a base URL.
 * sendReport runs on its own thread and reports through the static callback, while requestSync
 * returns a ReportResult. request and requestAsync wrap requestSync, and requestAsync runs it on
 * TaskExecutor.
 */
package app.report;

import android.text.TextUtils;

import ads.support.device.Md5Util;
import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.ads.util.TextCipher;
import app.net.http.ApiClient;
import app.net.http.HttpResponse;
import app.task.TaskExecutor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient {
    /**
     * Set through setCallback. sendReport's worker reads it once a non-empty 200 body parses, so
     * it must be non-null by then or that thread throws NullPointerException.
     */
    public static ConfigCallback callback;

    public static void sendReport(String text) {
        // An empty text starts no thread and sends nothing. A null text throws on the caller's
        // thread before any thread starts.
        if (text.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // Only JSONException is caught, so any other exception ends the worker thread
                    // without reaching the callback.
                    try {
                        String reportUrl = az.jcDrvNxsHcAPLl(HexDecryptUtils.decrypt(new byte[]{}, 198),
                                HexDecryptUtils.decrypt(new byte[]{}, 40));
                        HashMap<String, String> params = new HashMap<>();
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), az.DeAPzgPOrZRMkSNV());
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 247), az.xrSFpTQZiWCgJBKIYyTn());
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 124), az.PlZRjXcdM());
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 229), String.valueOf(System.currentTimeMillis()));
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 238), text);
                        String string = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 67), "");
                        // A non-empty stored MMKV value goes into the map; otherwise an az value
                        // goes in under a different key. requestSync makes the same choice with
                        // the branches written in the opposite order.
                        if (!TextUtils.isEmpty(string)) {
                            params.put(HexDecryptUtils.decrypt(new byte[]{}, 137), string);
                        } else {
                            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), az.wLoocbwWLMXPNDMu());
                        }
                        // Must run after every field is added, because the signature covers only
                        // the entries present now. The upper-cased value stored two lines down is
                        // not part of the signed input.
                        signParams(params);
                        // Map.get returns null for an absent key, and calling toUpperCase on null
                        // would throw here.
                        String upperCase = params.get(HexDecryptUtils.decrypt(new byte[]{}, 181)).toUpperCase();
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), upperCase);
                        String json = ReportClient.toJson(params);
                        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 51) + json);
                        String encryptText = TextCipher.encryptText(json);
                        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 229) + encryptText);
                        // The ciphertext is appended as-is; no URL encoding happens in this
                        // method.
                        String requestUrl = reportUrl + encryptText;
                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 70) + requestUrl);
                        HttpResponse responseInfo = new ApiClient().get(requestUrl);
                        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 92) + responseInfo.toString());
                        // Any status other than 200 ends the thread silently, and the callback is
                        // not called.
                        if (responseInfo.getCode() == 200) {
                            String body = responseInfo.getBody();
                            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 30) + body);
                            if (body.length() > 0) {
                                // A body that is not a JSON object makes this constructor throw
                                // JSONException, which the catch below only prints.
                                JSONObject jsonObject = new JSONObject(body);
                                // Defaults used when the response omits a field
                                String version = Base64DecryptUtils.decrypt(new byte[]{}, 247);
                                String config = HexDecryptUtils.decrypt(new byte[]{}, 243);
                                String message = HexDecryptUtils.decrypt(new byte[]{}, 83);
                                // Each field replaces its default only when the reply contains it.
                                // The key tested by has() and the key read by getString() are
                                // decrypted by separate calls.
                                if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                                    version = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                                }
                                if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 108))) {
                                    config = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                                }
                                if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                                    message = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 12));
                                }
                                // Arguments are passed in the order message, version, config,
                                // which matches ConfigCallback's parameter order rather than the
                                // order the fields are parsed.
                                ReportClient.getCallback().onConfig(message, version, config);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Returns a constant; no method in this class reads it.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * Sends the same kind of request as sendReport but blocks the calling thread on the GET.
     * JSONException propagates to the caller. On a non-200 status, an empty body or missing
     * fields, the result keeps its defaults: version and message stay null and config keeps its
     * initializer.
     */
    public static ReportResult requestSync(String content) throws JSONException {
        ReportResult reportResult = new ReportResult();
        String reportUrl = az.jcDrvNxsHcAPLl(HexDecryptUtils.decrypt(new byte[]{}, 250),
                HexDecryptUtils.decrypt(new byte[]{}, 79));
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 60), az.DeAPzgPOrZRMkSNV());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), az.xrSFpTQZiWCgJBKIYyTn());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 21), az.PlZRjXcdM());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 92), String.valueOf(System.currentTimeMillis()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 102), content);
        String string = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 119), "");
        if (TextUtils.isEmpty(string)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), az.wLoocbwWLMXPNDMu());
        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), string);
        }
        signParams(params);
        String upperCase = params.get(HexDecryptUtils.decrypt(new byte[]{}, 251)).toUpperCase();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), upperCase);
        String json = ReportClient.toJson(params);
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 232) + json);
        String encryptText = TextCipher.encryptText(json);
        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 21) + encryptText);
        String requestUrl = reportUrl + encryptText;
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 7) + requestUrl);
        HttpResponse responseInfo = new ApiClient().get(requestUrl);
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 231) + responseInfo.toString());
        // Unlike sendReport, a failed status still returns a non-null ReportResult.
        if (responseInfo.getCode() == 200) {
            String body = responseInfo.getBody();
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 192) + body);
            if (body.length() > 0) {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
                    reportResult.version = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 22));
                }
                if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 212))) {
                    reportResult.message = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 140));
                }
                if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
                    reportResult.config = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 121));
                }
            }
        }
        return reportResult;
    }

    public static ConfigCallback getCallback() {
        return callback;
    }

    public static void setCallback(ConfigCallback configCallback) {
        callback = configCallback;
    }

    /**
     * Delegates directly, with identical behaviour and exceptions.
     */
    public static ReportResult request(String content) throws JSONException {
        return requestSync(content);
    }

    /**
     * Output key order follows the JSONObject's own map, not the sorted order used for signing.
     */
    public static String toJson(Map<String, ?> obj) {
        return new JSONObject(obj).toString();
    }

    // Adds an MD5 signature over the sorted non-empty entries followed by the SDK key
    public static void signParams(HashMap<String, String> params) {
        // Worked example: for entries {b="2", a="1", c=""}, the TreeMap yields a, b, c. Entry c is
        // skipped because it is empty. The buffer becomes a, separator, 1, terminator, b,
        // separator, 2, terminator, then a fixed suffix and az.WHfmM(), and that whole string is
        // hashed.
        StringBuffer sb = new StringBuffer();
        // Sorting uses String natural order, which is case-sensitive, so uppercase keys come
        // before lowercase ones.
        TreeMap treeMap = new TreeMap(params);
        for (Map.Entry entry : (Iterable<Map.Entry>) treeMap.entrySet()) {
            // Null values, empty values and entries whose key equals one specific decrypted string
            // are all left out of the signed input.
            if (entry.getValue() != null && ((String) entry.getValue()).length() > 0 && !HexDecryptUtils.decrypt(new byte[]{}, 48).equals(entry.getKey())) {
                sb.append((String) entry.getKey());
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                sb.append((String) entry.getValue());
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 55));
            }
        }
        String md5Hex = Md5Util.md5String(sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 207)).append(az.WHfmM()).toString());
        // put overwrites any earlier value under this key, so signing the same map twice replaces
        // the entry rather than adding a second one.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), md5Hex);
    }

    /**
     * resultCallback must be non-null. It receives null if a JSONException was thrown; otherwise
     * it receives requestSync's result.
     */
    public static void requestAsync(final String content, final ResultCallback resultCallback) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ReportResult reportResult = null;
                try {
                    reportResult = ReportClient.request(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on the executor's thread, not the thread that called requestAsync.
                resultCallback.onResult(reportResult);
            }
        });
    }

    /**
     * Invoked from sendReport's worker thread, so implementations that touch UI must switch
     * threads themselves.
     */
    public interface ConfigCallback {
        void onConfig(String message, String version, String config);
    }

    /**
     * Mutable holder filled field by field by requestSync.
     */
    public static class ReportResult {
        public String version;
        public String message;
        /**
         * Unlike version and message, which start null, config has a non-null default.
         */
        public String config = Base64DecryptUtils.decrypt(new byte[]{}, 184);
    }

    public interface ResultCallback {
        /**
         * reportResult is null when the request threw JSONException.
         */
        void onResult(ReportResult reportResult);
    }
}
