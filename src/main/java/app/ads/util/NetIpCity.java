/*
 * Requests a JSON document asynchronously through HttpClientManager, stores three of its fields
 * through MmkvStore, and exposes stored values through getters that return an empty string until
 * something is stored. fetchNetIpCity skips the request whenever its check key already holds a
 * non-empty value.
 */
package app.ads.util;

import android.text.TextUtils;

import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class NetIpCity {
    public static NetIpCity instance;
    public static String TAG = "NetIpCityUtils";

    /**
     * Creates the shared instance on the first call and returns the stored object on later calls.
     */
    public static NetIpCity getInstance() {
        if (instance == null) {
            instance = new NetIpCity();
        }
        return instance;
    }


    public String getCachedNetIp() {
        return MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 248), "");
    }

    public String getCachedCity() {
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 237), "");
    }


    public void fetchNetIpCity() {
        String cachedIp = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 72), "");
        // When the value under this key is non-empty, the method returns without sending any
        // request.
        if (!TextUtils.isEmpty(cachedIp)) {
            return;
        }

        // The callback runs later, so this method returns before anything is stored; getters read
        // right afterwards may still return empty strings.
        HttpClientManager.getInstance().getAsync(Base64DecryptUtils.decrypt(new byte[]{}, 123), null, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // optString returns an empty string for a missing field, so a reply
                        // lacking one field still stores the others and writes "" for it.
                        String ip = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 36));
                        String city = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 93));
                        String region = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 157));
                        MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 168), city);
                        MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 225), ip);
                        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 128), region);
                        Log2.logMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 103) + city + Base64DecryptUtils.decrypt(new byte[]{}, 86) + ip + Base64DecryptUtils.decrypt(new byte[]{}, 146) + region);
                    } catch (Exception e) {
                        // Malformed JSON fails in the JSONObject constructor before any put, so
                        // nothing is stored.
                        e.printStackTrace();
                        Log2.logMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 159) + e.getMessage());
                    }
                } else {
                    // A null or empty body is only logged; nothing is stored.
                    Log2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 86));
                }
            }
        }, HexDecryptUtils.decrypt(new byte[]{}, 31));
    }

}
