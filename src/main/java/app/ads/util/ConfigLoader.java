/*
 * Builds request URLs from a path and a query parameter, taking the middle part from a cached
 * value, an encrypted per-app asset config, or urlPrefix. buildUrl stores the caller's context in
 * appContext, which getUniqueId, readAsset and assetExists all read, so buildUrl must run before
 * those. The config path reads an id from manifest metadata and hashes it to name an asset. It
 * decrypts that asset's text, parses it as JSON and derives an AES key from one field plus the id
 * to decrypt another field.
 */
package app.ads.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Set only by buildUrl, so asset and metadata reads need buildUrl to have run first.
     */
    public static Context appContext = null;
    public static String urlPrefix = HexDecryptUtils.decrypt(new byte[]{}, 196);
    /**
     * When non-empty, buildUrl copies this into urlPrefix and skips fetchConfig entirely.
     */
    public static String cachedValue = "";

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 62);
        Base64DecryptUtils.decrypt(new byte[]{}, 253);
        Base64DecryptUtils.decrypt(new byte[]{}, 184);
    }

    /**
     * Works in place from the end, XORing each byte with its still-unchanged predecessor, then
     * XORs the first byte with b's low 8 bits. For example, {1,2,3} with 112 gives {113,3,1}. An
     * empty array is returned untouched.
     */
    public static byte[] xorBytes(byte[] a, Integer b) {
        if (a.length == 0) {
            return a;
        }
        for (int i = a.length - 1; i > 0; i--) {
            a[i] ^= a[i - 1];
        }
        a[0] ^= b.byteValue();
        return a;
    }

    /**
     * Reads a metadata value from appContext, falls back to a second metadata key, and finally
     * falls back to a fixed default string.
     */
    public static String getUniqueId() {
        String adtype = AndroidUtils.getMetaData(appContext, HexDecryptUtils.decrypt(new byte[]{}, 190));
        if (TextUtils.isEmpty(adtype)) {
            byte[] prefixBytes = {};
            xorBytes(prefixBytes, 112);
            adtype = AndroidUtils.getMetaData(appContext, new String(prefixBytes) + HexDecryptUtils.decrypt(new byte[]{}, 42));
        }
        adtype = TextUtils.isEmpty(adtype) ? Base64DecryptUtils.decrypt(new byte[]{}, 15) : adtype;
        return adtype;
    }

    //读取asset目录文件的方法
    public static String readAsset(String fileName) {
        String result = "";
        try {
            //得到资源管理器
            AssetManager am = appContext.getAssets();
            //以输入流的形式打开文件
            InputStream is = am.open(fileName);
            //获得文件大小(byte)
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            result = new String(buffer, HexDecryptUtils.decrypt(new byte[]{}, 199));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String buildUrl(Context context, String uri, String param) {
        // Stored before anything else because fetchConfig and its helpers read appContext.
        appContext = context;
        String configAddr = "";
        if (TextUtils.isEmpty(uri)) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 153));
            return "";
        }
        if (!TextUtils.isEmpty(cachedValue)) {
            urlPrefix = cachedValue;
        } else {
            configAddr = fetchConfig();
        }
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 241) + configAddr);
        //拼接参数，因为不确定后的 param 的情况
        param = TextUtils.isEmpty(param) ? "" : (param.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 181)) ? param : (HexDecryptUtils.decrypt(new byte[]{}, 115) + param));
        uri = uri.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 7)) ? uri : (uri + Base64DecryptUtils.decrypt(new byte[]{}, 190));
        // Without config, urlPrefix forms the middle, which is also the path taken when
        // cachedValue was used. A config ending in the marker has the param's first character
        // dropped so the separator is not doubled. Any other config is joined as is.
        if (TextUtils.isEmpty(configAddr)) {
            uri = Base64DecryptUtils.decrypt(new byte[]{}, 10) + uri + urlPrefix + param;
        } else if (configAddr.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 44))) {
            // 去掉参数开头的分隔符
            uri = Base64DecryptUtils.decrypt(new byte[]{}, 19) + uri + configAddr + (param.isEmpty() ? param : param.substring(1, param.length()));
        } else {
            uri = Base64DecryptUtils.decrypt(new byte[]{}, 142) + uri + configAddr + param;
        }
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 104) + uri);
        return uri;
    }

    /**
     * Returns the empty string when the hashed asset is absent, its decrypted text is empty, or
     * JSON parsing or AES decryption throws. getUniqueId is re-read from metadata on each call
     * here.
     */
    public static String fetchConfig() {
        String id = getUniqueId();
        String idHash = HashUtils.hashHex(id + Base64DecryptUtils.decrypt(new byte[]{}, 62));
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 91) + getUniqueId());
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 242) + idHash);


        if (!assetExists(idHash)) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 220));
            return "";
        } else {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 193));
        }
        String body = TextCipher.decryptText(readAsset(idHash));
        if (TextUtils.isEmpty(body)) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 168));
            return "";
        }
        try {
            JSONObject json = new JSONObject(body);
            String signature = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 9), "");
            // The AES key is the hex hash of the signature field, a separator and the id. Missing
            // JSON fields default to empty strings.
            String hash = signature + Base64DecryptUtils.decrypt(new byte[]{}, 203) + getUniqueId();
            String checksum = HashUtils.hashHex(hash);
            String content = AesUtils.decryptBase64(json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 101), ""), checksum);
            return content;
        } catch (Exception e) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 146));
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only sets urlPrefix before delegating. A non-empty cachedValue still replaces it inside
     * buildUrl.
     */
    public static String buildUrlForMode(Context context, boolean isDebug, String dest, String parameter) {
        if (isDebug) {
            urlPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 240);
        } else {
            urlPrefix = HexDecryptUtils.decrypt(new byte[]{}, 90);
        }
        return buildUrl(context, dest, parameter);
    }

    /**
     * Lists only the top level of the assets folder and compares names exactly after trimming the
     * argument. Any exception yields false.
     */
    public static boolean assetExists(String asset) {
        AssetManager assets = appContext.getAssets();
        try {
            String[] paths = assets.list("");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(asset.trim())) {
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }
}
