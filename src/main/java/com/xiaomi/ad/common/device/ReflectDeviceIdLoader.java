/*
 * Resolves a device id by reflection. A static initializer loads a class by a decoded name,
 * creates one shared instance, and looks up four methods that each take a Context. Only one of
 * those methods is kept, in idMethod. getDeviceId calls that method on the instance through
 * invokeIdMethod. If any step of the initializer throws, the error is logged and the fields set so
 * far keep their values, so later calls return null when instance or idMethod is still null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

public class ReflectDeviceIdLoader {

    public static Class<?> loadedClass;
    public static Object instance;

    public static Method idMethod;

    // Loads the implementation class by reflection and checks that its id getters exist
    static {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 45);

        try {
            loadedClass = Class.forName(className);
            instance = loadedClass.newInstance();
            // The result of this lookup is discarded, but if the method is absent the exception
            // stops initialization here, before idMethod is assigned.
            loadedClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 151), Context.class);
            idMethod = loadedClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 166), Context.class);
            loadedClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 88), Context.class);
            loadedClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 253), Context.class);
        } catch (Exception e) {
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 150),
                    HexDecryptUtils.decrypt(new byte[]{}, 192), e);
        }
    }

    public static String getDeviceId(Context context) {
        String deviceId = invokeIdMethod(context, idMethod);

        return deviceId;
    }

    /**
     * Returns null when the instance or method is null, when the call returns null, or when the
     * invoke or the String cast throws; both failures are caught as Exception and logged.
     */
    public static String invokeIdMethod(Context context, Method getIdMethod) {
        if (instance != null && getIdMethod != null) {
            try {
                Object targetParam;
                targetParam = context;

                Object id = getIdMethod.invoke(instance, targetParam);
                if (id != null) {
                    return (String) id;
                }
            } catch (Exception e) {
                MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 40),
                        HexDecryptUtils.decrypt(new byte[]{}, 214), e);
            }
        }
        return null;
    }

}
