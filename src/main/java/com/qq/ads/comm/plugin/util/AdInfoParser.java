/*
 * Builds an AdInfo from an ad JSON object, picking one of two field layouts by checking the
 * top-level object first with isTypeThirtyEight and then with isCompatAd. The first layout reads
 * flat fields from one nested object. The compat layout reads the URL and download details from
 * deeper nested objects, falling back to flat fields when those are absent. Both layouts set the
 * package name before asking ApkManager for its install status. getAdUrl repeats the same branch
 * order to pull only the URL.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.ExtInfo;

import org.json.JSONObject;

public class AdInfoParser {
    /**
     * Always returns a non-null AdInfo, possibly with only ext info or nothing set when the
     * expected nested objects are missing.
     */
    public static AdInfo parseAdInfo(JSONObject jsonObject) {
        AdInfo gdtAdInfo = new AdInfo();
        // This nested object may be null. Ext info is parsed before the branch choice, so it
        // survives the early returns below.
        JSONObject asJSONObject = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 207));
        if (asJSONObject != null && asJSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 111)) != null) {
            gdtAdInfo.setExtInfo(parseExtInfo(asJSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 111))));
        }
        // This check runs first, so an object that also passes isCompatAd is parsed with this flat
        // layout.
        if (isTypeThirtyEight(jsonObject)) {

            if (asJSONObject == null) {
                return gdtAdInfo;
            }
            gdtAdInfo.setUrl(asJSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 225)));
            // Missing keys fall back to a type of 5 and a file size of 100000. The other fields
            // use the org.json defaults: empty string, 0 or NaN.
            gdtAdInfo.setType(asJSONObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 12), 5));
            gdtAdInfo.setFileSize(asJSONObject.optLong(HexDecryptUtils.decrypt(new byte[] {}, 75), 100000));
            gdtAdInfo.setScore(asJSONObject.optDouble(Base64DecryptUtils.decrypt(new byte[] {}, 141)));
            gdtAdInfo.setName(asJSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 89)));
            gdtAdInfo.setDownloadUrl(asJSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 134)));
            gdtAdInfo.setPackageName(asJSONObject.optString(Base64DecryptUtils.decrypt(new byte[] {}, 114)));
            gdtAdInfo.setPackageSize(asJSONObject.optLong(HexDecryptUtils.decrypt(new byte[] {}, 5)));
            // This must follow setPackageName, since the status lookup reads the package name just
            // stored.
            gdtAdInfo.setApkStatus(ApkManager.getInstance().getApkStatus(gdtAdInfo.getPackageName()));
        } else if (isCompatAd(jsonObject)) {
            JSONObject optJSONObject = null;
            // The assignment happens inside the condition. The method returns early when either
            // the outer or the inner object is missing.
            if (asJSONObject == null
                    || (optJSONObject = asJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 84))) == null) {
                return gdtAdInfo;
            }
            // A URL in the deeper object is preferred over the flat URL on the inner object.
            if (optJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 239)) != null) {
                gdtAdInfo.setUrl(optJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 239))
                        .optString(Base64DecryptUtils.decrypt(new byte[] {}, 128)));
            } else {
                gdtAdInfo.setUrl(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 160)));
            }
            gdtAdInfo.setType(asJSONObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 192)));
            gdtAdInfo.setScore(asJSONObject.optDouble(Base64DecryptUtils.decrypt(new byte[] {}, 215)));
            gdtAdInfo.setName(asJSONObject.optString(Base64DecryptUtils.decrypt(new byte[] {}, 127)));
            gdtAdInfo.setPackageName(asJSONObject.optString(Base64DecryptUtils.decrypt(new byte[] {}, 91)));
            gdtAdInfo.setPackageSize(asJSONObject.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 234)));
            gdtAdInfo.setApkStatus(ApkManager.getInstance().getApkStatus(gdtAdInfo.getPackageName()));
            if (optJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 117)) != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 117));
                // Without the innermost object, only the file size is taken, from the outer
                // object. The method then returns with no download URL set.
                if (optJSONObject2.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 136)) == null) {
                    gdtAdInfo.setFileSize(asJSONObject.optLong(HexDecryptUtils.decrypt(new byte[] {}, 158)));
                    return gdtAdInfo;
                }
                optJSONObject2 = optJSONObject2.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 136));
                gdtAdInfo.setFileSize(optJSONObject2.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 19)));
                gdtAdInfo.setDownloadUrl(optJSONObject2.optString(Base64DecryptUtils.decrypt(new byte[] {}, 42)));
            } else {
                // Without the download object, both the size and the download URL come from the
                // outer object.
                gdtAdInfo.setFileSize(asJSONObject.optLong(HexDecryptUtils.decrypt(new byte[] {}, 199)));
                gdtAdInfo.setDownloadUrl(asJSONObject.optString(Base64DecryptUtils.decrypt(new byte[] {}, 205)));
            }
        }
        return gdtAdInfo;
    }

    /**
     * The argument must be non-null, which parseAdInfo checks before calling. Absent keys yield
     * empty strings or 0.
     */
    public static ExtInfo parseExtInfo(JSONObject jsonObject) {
        ExtInfo extInfo = new ExtInfo();
        extInfo.setAppName(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 110)));
        extInfo.setDeveloper(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[] {}, 123)));
        extInfo.setFileSize(jsonObject.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 203)));
        extInfo.setVersion(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 158)));
        extInfo.setPermissionUrl(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 14)));
        extInfo.setPrivacyUrl(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 42)));
        return extInfo;
    }

    /**
     * Null input gives false. With the flag at 1 and type 12, it returns false. With the flag at 0
     * and type 12, it returns true. Type 5 with the flag at 1 returns true, because only 12 and 19
     * are excluded.
     */
    public static boolean isCompatAd(JSONObject jsonObject) {
        boolean result = false;
        if (jsonObject != null) {
            boolean flagSet = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 77)) == 1;
            int optInt = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 133));
            if (flagSet && isSpecialType(optInt)) {
                return false;
            }
            result = isSupportedType(optInt);
        }
        return result;
    }

    /**
     * True only for a non-null object whose value under this key is exactly 38. A missing key
     * reads as 0.
     */
    public static boolean isTypeThirtyEight(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 79)) == 38) {
            return true;
        }
        return false;
    }

    public static boolean isSpecialType(int n) {
        if (n == 19 || n == 12) {
            return true;
        }
        return false;
    }

    /**
     * Accepts exactly 5, 12, 19 and 38. A missing type read as 0 is rejected.
     */
    public static boolean isSupportedType(int n) {
        if (n == 19 || n == 12 || n == 5 || n == 38) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for null input, when neither predicate matches, or when the needed nested
     * object is missing. Otherwise it returns the string found, which may be empty.
     */
    public static String getAdUrl(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject optJSONObject = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 106));
            if (isTypeThirtyEight(jsonObject) && optJSONObject != null) {
                return optJSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 253));
            }
            if (isCompatAd(jsonObject) && optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 128));
                if (optJSONObject2 == null) {
                    return null;
                }
                // As in parseAdInfo, the deeper object's URL wins over the flat one.
                if (optJSONObject2.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 75)) != null) {
                    return optJSONObject2.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 75))
                            .optString(Base64DecryptUtils.decrypt(new byte[] {}, 105));
                }
                return optJSONObject2.optString(HexDecryptUtils.decrypt(new byte[] {}, 158));
            }
        }
        return null;
    }
}
