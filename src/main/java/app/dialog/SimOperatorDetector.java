/*
 * Maps the device's SIM to a code of 1, 2 or 3 by prefix-matching the SIM operator string against
 * three groups of three constants, and returns 0 when nothing matches. When getSimOperator gives
 * null, it falls back to the first six characters of the trimmed SIM serial number, compared
 * exactly against one constant per code.
 */
package app.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SimOperatorDetector {

    public static int detectOperator(Context context) {
        // The cast assumes the named system service is a TelephonyManager.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 199));
        String simOperator = tm.getSimOperator();
        if(simOperator!=null) {
            // Groups are tested in order, so a prefix matching more than one group yields the
            // lowest code.
            if (simOperator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 228)) ||simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 127)) || simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                return 1;
            } else if (simOperator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 152)) || simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 219)) ||simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 86))) {
                return 2;
            } else if (simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 71)) ||simOperator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 127)) || simOperator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 58))) {
                return 3;
            }
        } else {
            String simserial=tm.getSimSerialNumber();
            // Needs more than six characters after trimming, so a serial of exactly six characters
            // is skipped and yields 0.
            if(simserial!=null && simserial.trim().length()>6) {
                String devAssetd=simserial.trim().substring(0,6);
                if(devAssetd.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
                    return 1;
                } else if(devAssetd.equals(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
                    return 2;
                }  else if(devAssetd.equals(Base64DecryptUtils.decrypt(new byte[]{}, 126))) {
                    return 3;
                }
            }
        }
        // A non-null operator string with no known prefix also ends here, without trying the
        // serial fallback.
        return 0;
    }

}
