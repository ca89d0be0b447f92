/*
 * Builds one string from decoded text segments, values taken from a parameter map and the current
 * time, working fresh on each call with no stored state.
 */
package tracking.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import java.util.HashMap;

public class ParamSigner
{
    public ParamSigner() {}

    public static void noOp() {}

    /**
     * Alternates seven decoded segments with six az.jIOnw results, each called with params and its
     * own decoded key, then appends az.mWODwh of the current epoch milliseconds; the order of the
     * pieces fixes the layout of the string.
     */
    public static void buildParamString(HashMap params)
    {
        // The assembled string is not used any further.
        String result = Base64DecryptUtils.decrypt(new byte[]{}, 25)
            + az.jIOnw(params, Base64DecryptUtils.decrypt(new byte[]{}, 205))
            + Base64DecryptUtils.decrypt(new byte[]{}, 209)
            + az.jIOnw(params, HexDecryptUtils.decrypt(new byte[]{}, 205))
            + Base64DecryptUtils.decrypt(new byte[]{}, 50)
            + az.jIOnw(params, Base64DecryptUtils.decrypt(new byte[]{}, 85))
            + HexDecryptUtils.decrypt(new byte[]{}, 98)
            + az.jIOnw(params, HexDecryptUtils.decrypt(new byte[]{}, 46))
            + HexDecryptUtils.decrypt(new byte[]{}, 117)
            + az.jIOnw(params, Base64DecryptUtils.decrypt(new byte[]{}, 43))
            + HexDecryptUtils.decrypt(new byte[]{}, 152)
            + az.jIOnw(params, HexDecryptUtils.decrypt(new byte[]{}, 89))
            + Base64DecryptUtils.decrypt(new byte[]{}, 78)
            + az.mWODwh(System.currentTimeMillis(), HexDecryptUtils.decrypt(new byte[]{}, 183));
    }
}
