/*
 * Computes a set of static boolean flags from Build fields and system properties once, when the
 * class is first loaded. Each flag tests a property value or Build field against a fixed string
 * from the decrypt utilities. isUserBuild reads isIncrementalMatch, so declaration order matters.
 */
package ads.support.device;

import android.os.Build;
import android.text.TextUtils;

import app.device.util.SystemProps;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeviceFlags extends Build {
    public static final boolean hasRootProp;
    public static final boolean hasVirtualProp;
    /**
     * The TextUtils.isEmpty guard keeps matches from being called on a null INCREMENTAL.
     */
    public static final boolean isIncrementalMatch = !TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches(Base64DecryptUtils.decrypt(new byte[0], 153));
    /**
     * Must stay below isIncrementalMatch because static initializers run in source order; above
     * it, the field would still read false.
     */
    public static final boolean isUserBuild = (HexDecryptUtils.decrypt(new byte[0], 95).equals(TYPE) && !isIncrementalMatch);;

    static {
        // The flag is set if either of two properties ends with its own suffix; the "" default
        // keeps endsWith from running on null.
        hasRootProp = SystemProps.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[0], 136), "").endsWith(Base64DecryptUtils.decrypt(new byte[0], 51))
                || SystemProps.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[0], 20), "").endsWith(HexDecryptUtils.decrypt(new byte[0], 206));
        String prop = SystemProps.getProperty(HexDecryptUtils.decrypt(new byte[0], 40));
        // The result of this comparison is not used.
        HexDecryptUtils.decrypt(new byte[0], 109).equals(prop);
        hasVirtualProp = SystemProps.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[0], 103), "").contains(HexDecryptUtils.decrypt(new byte[0], 246));
        checkDebugProp();
    }

    public static boolean checkDebugProp() {
        return SystemProps.getProperty(HexDecryptUtils.decrypt(new byte[0], 32)).contains(HexDecryptUtils.decrypt(new byte[0], 109));
    }
}
