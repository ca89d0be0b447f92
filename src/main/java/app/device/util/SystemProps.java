/*
 * Reads a system property by calling, through reflection, a static method that takes two Strings
 * on a class resolved by name, and returns the given default when the lookup or call throws.
 * getProperty passes an empty default.
 */
package app.device.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;

import java.lang.reflect.Method;

public final class SystemProps {

    public static String getProperty(String name) {
        return getPropertyOrDefault(name, "");
    }

    public static String getPropertyOrDefault(String name, String defaultV) {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 250);

        try {
            Class<?> cls = Class.forName(className);

            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 255);
            Method method = cls.getMethod(methodName, String.class, String.class);

            // The receiver is null because the method is static; the class and method are looked
            // up again on every call.
            Object oInvoke = method.invoke(null, name, defaultV);

            // A null returned by the invoked method comes back as null here rather than being
            // replaced by defaultV.
            return (String) oInvoke;
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 128), e);
        }

        return defaultV;
    }

}
