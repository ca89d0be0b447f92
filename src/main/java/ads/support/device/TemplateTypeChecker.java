/*
 * Classifies an ad's interstitial template in two independent ways. isCdTemplateType asks
 * InterstitialTemplateType.typeOf for an enum and accepts four CD variants. isKnownTemplate checks
 * the raw template-type string against eight fixed names. Both return false for a null ad, and
 * neither calls the other.
 */
package ads.support.device;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class TemplateTypeChecker {
    public static boolean isCdTemplateType(BaseAdInfo info) {
        if (info == null) {
            return false;
        }
        // A null result is treated as not a CD template.
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(info);
        boolean result;
        if (type != null) {
            // The horizontal and the default variants of CD count too; every other enum constant
            // returns false.
            switch (type) {
                case TEMPLATE_CD_HORIZONTAL:
                case TEMPLATE_CD:
                case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                case TEMPLATE_DEFAULT_CD:
                    result = true;
                    break;
                default:
                    result = false;
                    break;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static boolean isKnownTemplate(BaseAdInfo info) {
        if (info == null) {
            return false;
        }
        String type = info.getTemplateType();
        // A null or empty type returns false before any hashing.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // Match the template type against the known names by hash first, then by value.
        int index = -1;
        // hashCode narrows the string to one candidate, and equals confirms it because different
        // strings can share a hash. A hash match with a different value leaves index at -1.
        switch (type.hashCode()) {
            case -791633789:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[0], 109))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[0], 132))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[0], 160))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (type.equals(HexDecryptUtils.decrypt(new byte[0], 63))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[0], 44))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (type.equals(HexDecryptUtils.decrypt(new byte[0], 194))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (type.equals(HexDecryptUtils.decrypt(new byte[0], 188))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (type.equals(HexDecryptUtils.decrypt(new byte[0], 29))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        boolean result;
        // Any index from 0 to 7 counts as known. The index itself is never returned, so only
        // membership matters: a string with hash 1733928086 that fails equals gives -1 and so
        // false.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
