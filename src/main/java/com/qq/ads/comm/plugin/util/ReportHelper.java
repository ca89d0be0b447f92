/*
 * Sends load and show result reports for ads as GET requests, with a numeric id encoded through
 * JsonReportEncoder.encodeReport and substituted into report URLs. reportLoadResult and
 * reportShowResult each report an event first. When a setting equals 1 they skip sign and bidding
 * pairs already in reportedKeys, and otherwise they record the pair after sending. cacheMap keeps
 * encoded ids by key through cacheEncodedId and removeCache. Both static collections are a plain
 * HashMap and HashSet used without synchronization.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.EventReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReportHelper {

    public static final String logTag = Base64DecryptUtils.decrypt(new byte[] {}, 4);
    /**
     * An entry stays until removeCache takes it out; a second put for the same key replaces the
     * earlier encoded id.
     */
    public static final Map<String, String> cacheMap = new HashMap();
    // Keys of sign/bidding pairs that were already reported
    public static final Set<String> reportedKeys = new HashSet();

    /**
     * The decimal text of the id goes through the same encryption and Base64 step as the JSON
     * reports, so 7 is encoded from "7"; failures propagate to callers, which log them.
     */
    public static String encodeId(int id) throws CryptoUtil.EncryptionException {
        return JsonReportEncoder.encodeReport(String.valueOf(id));
    }

    public static String removeCache(String cacheKey) {
        return cacheMap.remove(cacheKey);
    }

    /**
     * The key is the sign text followed by the bidding object's hash code in decimal, so bidding
     * must be non-null.
     */
    public static String buildKey(String sign, IBidding bidding) {
        return sign + String.valueOf(bidding.hashCode());
    }

    public static void reportLoadResult(int type, int resultCode, String originUrl, String sign, AdItem adItem, AdRequestInfo adRequestInfo, IBidding bidding) {
        EventReporter.report(1408005, adRequestInfo, Integer.valueOf(resultCode));
        // Duplicates are skipped only when the setting is 1; otherwise every call reports again,
        // though the key is still recorded at the end.
        if (isReportEnabled() && isReported(sign, bidding)) {
            Logger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 236));
            return;
        }
        Logger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 152), Integer.valueOf(type), Integer.valueOf(resultCode), originUrl, sign);
        // Result 1 sends the load URL with type as the id and originUrl as the sign text. Result 2
        // with no ad item reports failure 5051, and 3, 4 and 10001 with no ad item report 5052;
        // any other case only logs.
        switch (resultCode) {
            case 1:
                if (adItem != null) {
                    reportUrlWithIds(adItem.getLoadReportUrl(), originUrl, type);
                    break;
                }
                break;
            case 2:
                if (adItem == null) {
                    reportFailure(sign, 5051);
                    break;
                }
                break;
            case 3:
            case 4:
            case 10001:
                if (adItem == null) {
                    reportFailure(sign, 5052);
                    break;
                }
                break;
            default:
                break;
        }
        // This is reached for every result code, including those that sent nothing, so a later
        // call with the same pair is skipped while the setting is on.
        reportedKeys.add(buildKey(sign, bidding));
    }

    public static boolean isReportEnabled() {
        return AdSdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 43), 0) == 1;
    }

    /**
     * Skips repeats the same way as reportLoadResult. The resultCode is encoded as the id in the
     * show URL, and the pair is recorded even when adItem is null.
     */
    public static void reportShowResult(int resultCode, AdItem adItem, String sign, AdRequestInfo adRequestInfo, IBidding bidding) {
        EventReporter.report(1408004, adRequestInfo);
        if (isReportEnabled() && isReported(sign, bidding)) {
            Logger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 173));
            return;
        }
        if (adItem != null) {
            reportUrlWithId(adItem.getShowReportUrl(), resultCode);
        }
        reportedKeys.add(buildKey(sign, bidding));
    }

    /**
     * Null or empty keys are ignored, and an encryption failure is logged and leaves the map
     * unchanged.
     */
    public static void cacheEncodedId(String cacheKey, int id) {
        if (!TextUtils.isEmpty(cacheKey)) {
            try {
                String encodedId = encodeId(id);
                Logger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 76), encodedId);
                cacheMap.put(cacheKey, encodedId);
            } catch (CryptoUtil.EncryptionException e) {
                Logger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 231) + e.getMessage(), e);
            }
        }
    }

    public static void reportUrlWithId(String url, int id) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String encodedId = encodeId(id);
                Logger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 21), Integer.valueOf(id), encodedId);
                // String.replace swaps every occurrence of the decrypted placeholder for the
                // encoded id before the request is sent.
                HttpRequestUtil.sendGet(url.replace(Base64DecryptUtils.decrypt(new byte[] {}, 136), encodedId), true);
            } catch (CryptoUtil.EncryptionException e) {
                Logger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 122) + e.getMessage(), e);
            }
        }
    }

    public static void reportUrlWithIds(String reportUrl, String sign, int id) {
        if (!TextUtils.isEmpty(reportUrl)) {
            try {
                String encodedId = encodeId(id);
                Logger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 12), Integer.valueOf(id), encodedId, sign);
                String replacedUrl = reportUrl.replace(Base64DecryptUtils.decrypt(new byte[] {}, 134), encodedId);
                // Two more placeholders follow, one replaced by the sign text and one by a
                // decrypted constant. The replacements run in order, so text inserted by an
                // earlier one can be matched by a later one.
                HttpRequestUtil.sendGet(replacedUrl.replace(HexDecryptUtils.decrypt(new byte[] {}, 240), sign).replace(Base64DecryptUtils.decrypt(new byte[] {}, 225), HexDecryptUtils.decrypt(new byte[] {}, 28)), true);
            } catch (CryptoUtil.EncryptionException e) {
                Logger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 177) + e.getMessage(), e);
            }
        }
    }

    public static void reportFailure(String reportUrl, int errorCode) {
        // The URL comes from a decrypted template: one placeholder is filled with the passed
        // reportUrl text and a second with the error code in decimal.
        String finalUrl = StringUtil.replacePlaceholder(StringUtil.replacePlaceholder(HexDecryptUtils.decrypt(new byte[] {}, 202), HexDecryptUtils.decrypt(new byte[] {}, 172), reportUrl), Base64DecryptUtils.decrypt(new byte[] {}, 120), String.valueOf(errorCode));
        Logger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 160), finalUrl);
        HttpRequestUtil.sendGet(finalUrl, true);
    }

    /**
     * The lookup builds its key through buildKey, so bidding must be non-null here too.
     */
    public static boolean isReported(String sign, IBidding bidding) {
        return reportedKeys.contains(buildKey(sign, bidding));
    }
}
