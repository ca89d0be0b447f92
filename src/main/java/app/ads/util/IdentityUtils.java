/*
 * Reads three identifiers from the app's manifest meta-data through AndroidUtils.getMetaData. Each
 * is tried first under its own key and then under that key with ConstantStrings.fourthConstant
 * prepended by withPrefix.
 */
package app.ads.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class IdentityUtils {


    public static String withPrefix(String text) {
        return ConstantStrings.fourthConstant + text;
    }

    /**
     * Returns an empty string when neither key is present, since no fixed default follows.
     */
    public static String getDeviceIdentifier(Context context) {
        String result = AndroidUtils.getMetaData(context,HexDecryptUtils.decrypt(new byte[]{}, 5));
        if (TextUtils.isEmpty(result)) {
            result = AndroidUtils.getMetaData(context,withPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 253)));
        }
        return result;
    }

    public static String getAdvertisingId(Context context) {
        String adUnionId = AndroidUtils.getMetaData(context,Base64DecryptUtils.decrypt(new byte[]{}, 71));
        if (TextUtils.isEmpty(adUnionId)) {
            adUnionId = AndroidUtils.getMetaData(context,withPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 125)));
        }
        // Unlike getDeviceIdentifier, this ends with a fixed default string when both meta-data
        // keys are missing.
        if (TextUtils.isEmpty(adUnionId)) {
            adUnionId = HexDecryptUtils.decrypt(new byte[]{}, 213);
        }
        return adUnionId;
    }

    public static String getUniqueId(Context context) {
        String appId = AndroidUtils.getMetaData(context,Base64DecryptUtils.decrypt(new byte[]{}, 93));
        if (TextUtils.isEmpty(appId)) {
            appId = AndroidUtils.getMetaData(context,withPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 0)));
        }
        // Same two-key lookup followed by a fixed default, as in getAdvertisingId.
        if (TextUtils.isEmpty(appId)) {
            appId = Base64DecryptUtils.decrypt(new byte[]{}, 253);
        }
        return appId;
    }
}
