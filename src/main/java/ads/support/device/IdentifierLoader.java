/*
 * Looks up a class and a static method by name at run time and calls the method with the Context
 * to get a string. It returns null if the class is absent or the lookup or call throws. A
 * successful result is logged at debug level before it is returned.
 */
package ads.support.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class IdentifierLoader {
    public static String loadIdentifier(Context context) {
        String className = HexDecryptUtils.decrypt(new byte[0], 129);
        Class ipClass;
        String ip = null;
        try {
            // A missing class returns null at once instead of propagating.
            ipClass = Class.forName(className);
        } catch (Exception e) {
            return ip;
        }
        String methodName = Base64DecryptUtils.decrypt(new byte[0], 128);
        try {
            // The method must be static, take a single Context and return a String; any other
            // shape, including a non-String result, ends in the catch and returns null.
            ip = (String) ipClass.getMethod(methodName, new Class[]{Context.class}).invoke(null, new Object[]{context});
        } catch (Exception e) {
            return ip;
        }
        String logTag = Base64DecryptUtils.decrypt(new byte[0], 79);
        try {
            // Logging failures are swallowed, so they never change the returned value.
            Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[0], 155) + ip);
        } catch (Exception e) {
        }
        return ip;
    }
}
