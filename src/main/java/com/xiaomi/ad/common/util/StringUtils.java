/*
 * Calls android.os.SystemProperties.get through reflection, because that class is hidden from the
 * public SDK. Any lookup or call failure is caught and gives an empty string.
 */
package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

public class StringUtils {
    /** The system property of that name, or "" when it is not set or cannot be read. */
    public static String getValue(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
