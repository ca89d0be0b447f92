/*
 * Supplies a process-wide pair of credential strings taken from a JSON config, looked up in three
 * tiers. The tiers are the in-memory cachedConfig, then the stored copy decrypted through
 * KeyStoreRsaCrypto, then a server fetch. The fetch sends a freshly generated AES key,
 * RSA-encrypted and hex-encoded, to the config URL. It decrypts the returned payload with that
 * same key and stores the resulting JSON both in memory and, re-encrypted, in storage with an
 * update time. getCredentials is the entry point and writes its results into one shared array that
 * every caller receives.
 */
package com.xiaomi.onetrack.config2;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {
    /**
     * Returned when the fetch is disabled; it is never assigned to cachedConfig, so each later
     * lookup checks the disabled flag again.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String ACCOUNT_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 195);
    private static final String APP_ID_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 254);
    private static final String AUTH_HEADER = HexDecryptUtils.decrypt(new byte[]{}, 198);
    private static final String SIGN_KEY = HexDecryptUtils.decrypt(new byte[]{}, 50);
    private Context context;
    private JSONObject cachedConfig = null;
    /**
     * Index 0 and index 1 are refilled on every getCredentials call, and the same array instance
     * is handed back each time instead of a copy.
     */
    private String[] credentials = new String[2];

    /**
     * The JVM initialises INSTANCE only when this holder class is first touched, so the singleton
     * is created lazily on the first getInstance call.
     */
    public static final class SingletonHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private SingletonHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    public static RemoteConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    private RemoteConfig() {
        this.context = AppContext.getContext();
    }

    private void logCredentials() {
        if (Logger2.debugMode) {
            if (TextUtils.isEmpty(this.credentials[0]) || TextUtils.isEmpty(this.credentials[1])) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 1));
            } else {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 193));
            }
        }
    }

    /**
     * Only a non-null storage read is cached, so a missing or unreadable stored copy is retried
     * next time. When both memory and storage are empty, the server result is returned directly,
     * since fetchConfigFromServer fills cachedConfig itself on success.
     */
    private JSONObject getConfigOrDefault() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = readConfigFromStorage();
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        return config == null ? fetchConfigFromServer() : config;
    }

    /**
     * Returns null both for an empty stored value and for any decryption or JSON parse failure,
     * which sends the caller on to a server fetch.
     */
    private JSONObject readConfigFromStorage() {
        try {
            String base64Encrypted = AppInfoUtil.getConfigData();
            if (TextUtils.isEmpty(base64Encrypted)) {
                return null;
            }
            String decrypted = KeyStoreRsaCrypto.decryptWithKeyStore(this.context, base64Encrypted);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so that concurrent callers do not interleave their writes to the shared
     * credentials array.
     */
    public synchronized String[] getCredentials() {
        JSONObject config = getConfigOrDefault();
        // A null config yields empty strings, while a config without the key still yields an empty
        // string, because optString falls back to "".
        this.credentials[0] = config != null ? config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 173)) : "";
        this.credentials[1] = config != null ? config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 104)) : "";
        logCredentials();
        return this.credentials;
    }

    public JSONObject fetchConfigFromServer() {
        try {
            if (CommonUtil.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
                return EMPTY_CONFIG;
            }
            // A fresh symmetric key is sent RSA-encrypted; the server answers with data encrypted under it
            byte[] aesKey1 = AesCrypto.generateKey();
            byte[] encryptedKey = RsaEncryptor.encryptWithDefaultKey(aesKey1);
            String encryptedHex = DataCodec.bytes2HexString(encryptedKey);
            Map<String, String> params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 197), encryptedHex);
            String response = HttpUtil.post(AppInfo.getInstance().getConfigUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObj = new JSONObject(response);
                // optInt returns 0 when the field is absent, so a response without a code but with
                // a data object takes the success path.
                int code = jsonObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 137));
                JSONObject data = jsonObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 11));
                if (code == 0 && data != null) {
                    String encryptedData = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 31));
                    String account = data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 45));
                    // If either field is empty, nothing is cached or stored, and the method
                    // returns whatever cachedConfig already held.
                    if (!TextUtils.isEmpty(encryptedData) && !TextUtils.isEmpty(account)) {
                        byte[] decryptedData = AesCrypto.decryptBytes(DataCodec.hexString2Bytes(encryptedData), aesKey1);
                        // The decrypted bytes are kept as a hex string rather than as raw bytes.
                        String plainText = DataCodec.bytes2HexString(decryptedData);
                        JSONObject configJson = new JSONObject();
                        configJson.put(HexDecryptUtils.decrypt(new byte[]{}, 101), plainText);
                        configJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), account);
                        this.cachedConfig = configJson;
                        // Stored encrypted so that readConfigFromStorage can restore it after a
                        // restart, with the time recorded in epoch milliseconds.
                        AppInfoUtil.setConfigData(KeyStoreRsaCrypto.encryptWithKeyStore(this.context, configJson.toString()));
                        AppInfoUtil.setConfigUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 138) + e.toString());
        }
        // Network, parse and decryption failures all end here, returning the previous cached
        // config or null if none was ever loaded.
        return this.cachedConfig;
    }
}
