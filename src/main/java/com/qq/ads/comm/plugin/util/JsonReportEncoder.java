/*
 * Builds JSON report bodies, encrypts them and encodes the ciphertext as Base64 text, and can
 * reverse that encoding. buildEventReport gathers an id pair, an SDK info value and a count from
 * ConfigManager; when a setting equals 1 it also adds a second id and the Android ID.
 * buildAdReport gathers an install flag, environment info, flags, the configured app version and a
 * map of supported ad product types. Both pass their JSON through encodeReport and return an empty
 * string if any exception occurs, and decodeReport undoes encodeReport.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.encoding.EncodingConstants;
import com.qq.e.comm.plugin.env.EnvInfo;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressSupport;
import com.qq.e.comm.plugin.intersitial2.InterstitialSupport;
import com.qq.e.comm.plugin.report.EventReporter;
import com.qq.e.comm.plugin.check.AdTypeChecker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonReportEncoder {
    public static final String logTag = HexDecryptUtils.decrypt(new byte[] {}, 81);

    public static String buildEventReport(Map<String, Object> crashMetaData) {
        // The event is reported before any work, so it is counted even when building the report
        // fails.
        EventReporter.report(1408000, null);
        try {
            int currentProductRequestCount = 0;
            if (crashMetaData != null) {
                Object pid = crashMetaData.get(Base64DecryptUtils.decrypt(new byte[] {}, 219));
                if (pid instanceof String) {
                    // The count starts from the index ConfigManager gives for the looked-up value,
                    // but only when that value is a String; any other type, or a null map, leaves
                    // it at 0.
                    currentProductRequestCount = 0 + ConfigManager.getInstance().getIndex((String) pid);
                }
            }
            int supportedProductTypeLength = ConfigManager.getInstance().size();
            // The number of entries ConfigManager holds is then added, so an index of 2 with 5
            // entries gives 7.
            currentProductRequestCount += supportedProductTypeLength;
            JSONObject body = new JSONObject();
            // The setting must equal exactly 1; an absent entry reads as 0, and any value other
            // than 1 leaves out the extra identifiers below.
            boolean exposureReportEnable = AdSdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 153), 0) == 1;
            Pair zone = DeviceIdUtil.getIdPair();
            // With no id pair, neither element is written, but the Android ID may still be added
            // below.
            if (zone != null) {
                body.put(Base64DecryptUtils.decrypt(new byte[] {}, 138), zone.first);
                if (exposureReportEnable) {
                    body.put(HexDecryptUtils.decrypt(new byte[] {}, 59), zone.second);
                }
            }
            if (exposureReportEnable) {
                body.put(Base64DecryptUtils.decrypt(new byte[] {}, 130), DeviceIdType.ANDROIDID.get(AdSdkContext.getInstance().getContext()));
            }
            body.put(Base64DecryptUtils.decrypt(new byte[] {}, 58), SdkInfoUtil.getInfo());
            body.put(HexDecryptUtils.decrypt(new byte[] {}, 114), currentProductRequestCount);
            String json = body.toString();
            String result = encodeReport(json);
            // The log receives both the plain JSON and its encoded form.
            Logger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 214), json, result);
            return result;
        } catch (Exception e) {
            Logger2.logError(logTag, e.getMessage());
        }
        return "";
    }

    public static String buildAdReport(String source) {
        try {
            JSONObject body = new JSONObject();
            // The stored value is the boolean result of the install check.
            body.put(HexDecryptUtils.decrypt(new byte[] {}, 127), ApkInstallChecker.isInstalled(AdSdkContext.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[] {}, 137)));
            body.put(Base64DecryptUtils.decrypt(new byte[] {}, 92), EnvInfo.get());
            body.put(Base64DecryptUtils.decrypt(new byte[] {}, 207), AdFlagUtil.buildFlagsFromSetting(source));
            body.put(Base64DecryptUtils.decrypt(new byte[] {}, 138), AppVersionUtil.getConfiguredAppVersion());
            body.put(HexDecryptUtils.decrypt(new byte[] {}, 77), buildSupportedTypes(source));
            String json = body.toString();
            String result = encodeReport(json);
            Logger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 247), json, result);
            return result;
        } catch (Exception e) {
            Logger2.logError(logTag, e.getMessage());
        }
        return "";
    }

    /**
     * Maps the string form of each product type code to 2. Splash is always present and the others
     * only when their support check passes; the fullscreen interstitial and reward video types
     * also need FrequencyUtils.isFrequencyReached to return true for the source.
     */
    public static JSONObject buildSupportedTypes(String source) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(String.valueOf(AdProductType.SPLASH.code), 2);
        if (InterstitialSupport.isSupported(source)) {
            jSONObject.put(String.valueOf(AdProductType.UNIFIED_INTERSTITIAL.code), 2);
        }
        if (NativeExpressSupport.isSupported(source)) {
            jSONObject.put(String.valueOf(AdProductType.NATIVEEXPRESSAD.code), 2);
        }
        Context context = AdSdkContext.getInstance().getContext();
        if (AdTypeChecker.isSupported(Base64DecryptUtils.decrypt(new byte[] {}, 238), context, source) && FrequencyUtils.isFrequencyReached(Base64DecryptUtils.decrypt(new byte[] {}, 237), source)) {
            jSONObject.put(String.valueOf(AdProductType.UNIFIED_INTERSTITIAL_FULLSCREEN.code), 2);
        }
        if (AdTypeChecker.isSupported(Base64DecryptUtils.decrypt(new byte[] {}, 58), context, source) && FrequencyUtils.isFrequencyReached(HexDecryptUtils.decrypt(new byte[] {}, 14), source)) {
            jSONObject.put(String.valueOf(AdProductType.REWARDVIDEOAD.code), 2);
        }
        return jSONObject;
    }

    /**
     * Null or empty input is logged and returns empty without calling CryptoUtil. Otherwise the
     * bytes in EncodingConstants.CHARSET are encrypted and Base64 encoded with flags 10, which is
     * NO_WRAP plus URL_SAFE, so there are no line breaks and '-' and '_' stand for '+' and '/'.
     * Every match of a decrypted regex is then removed, and encryption failures propagate as
     * EncryptionException.
     */
    public static String encodeReport(String source) throws CryptoUtil.EncryptionException {
        if (TextUtils.isEmpty(source)) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[] {}, 99), Base64DecryptUtils.decrypt(new byte[] {}, 247));
            return "";
        }
        String result = Base64.encodeToString(CryptoUtil.encryptChecked(source.getBytes(EncodingConstants.CHARSET)), 10).replaceAll(HexDecryptUtils.decrypt(new byte[] {}, 181), "");
        // The log line joins the plaintext and the encoded result.
        Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 240) + source + Base64DecryptUtils.decrypt(new byte[] {}, 104) + result, new Object[0]);
        return result;
    }

    /**
     * Reverses encodeReport with the same Base64 flags; null or empty input and a null decrypt
     * result both yield empty. Base64.decode throws IllegalArgumentException on malformed input,
     * which is not caught here.
     */
    public static String decodeReport(String source) throws CryptoUtil.EncryptionException {
        if (!TextUtils.isEmpty(source)) {
            byte[] bytCipher = CryptoUtil.decryptChecked(Base64.decode(source, 10));
            if (bytCipher != null) {
                return new String(bytCipher, EncodingConstants.CHARSET);
            }
        }
        return "";
    }
}
