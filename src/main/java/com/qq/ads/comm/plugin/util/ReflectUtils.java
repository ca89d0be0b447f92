/*
 * Thin wrappers over Java reflection that look up classes, fields and methods, create instances,
 * invoke methods and set fields. Lookups and calls catch their checked exceptions, print or log
 * them and return null or false, except the class-based setFieldValue, which turns either failure
 * into a ReflectException. The isPublic flag picks between public lookups (getField, getMethod,
 * which include inherited public members) and declared lookups (getDeclaredField,
 * getDeclaredMethod, which include private members of that class only). For declared members, the
 * call or set first makes the member accessible.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Checked exception raised only by the class-based setFieldValue, to tell a failed lookup from
     * a failed set.
     */
    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }
    }


    /**
     * A missing class is logged and gives null, so callers must null-check before createInstance
     * or the lookups.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger2.log(e.toString(), new Object[0]);
            return null;
        }
    }

    /**
     * Uses newInstance, which needs a no-argument constructor; access or instantiation failures
     * print and return null, as does a null class.
     */
    public static Object createInstance(Class clazz) {
        if (clazz != null) {
            try {
                return clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null target returns null, so static methods cannot be called through this. A void method's
     * null result looks the same as a failure.
     */
    public static Object invokeMethod(Object target, Method method, boolean isPublic, Object... args) {
        if (!(target == null || method == null)) {
            try {
                // Only non-public members are made accessible, and only when they are not already.
                if (!isPublic && !method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method.invoke(target, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Defaults to public-member semantics, so no accessibility change is made.
     */
    public static Object invokeMethod(Object target, Method method, Object... args) {
        return invokeMethod(target, method, true, args);
    }

    public static Field getField(Class clazz, String fieldName) {
        return getField(clazz, fieldName, true);
    }

    public static Field getField(Class clazz, String fieldName, boolean isPublic) {
        if (!(clazz == null || TextUtils.isEmpty(fieldName))) {
            try {
                Field field;
                if (isPublic) {
                    field = clazz.getField(fieldName);
                } else {
                    field = clazz.getDeclaredField(fieldName);
                }
                return field;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Method getMethod(Class clazz, String methodName, boolean isPublic, Class... parameterTypes) {
        if (!(clazz == null || TextUtils.isEmpty(methodName))) {
            try {
                if (isPublic) {
                    return clazz.getMethod(methodName, parameterTypes);
                }
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Method getMethod(Class clazz, String methodName, Class... parameterTypes) {
        return getMethod(clazz, methodName, true, parameterTypes);
    }

    /**
     * Never returns false: a missing field or a rejected set each throws its own ReflectException.
     */
    public static boolean setFieldValue(Class clazz, String fieldName, Object target, boolean isPublic, Object value) throws ReflectException {
        Field field = getField(clazz, fieldName, isPublic);
        if (field == null) {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 212));
        } else if (setFieldValue(field, target, isPublic, value)) {
            return true;
        } else {
            throw new ReflectException(Base64DecryptUtils.decrypt(new byte[]{}, 126));
        }
    }

    public static boolean setFieldValue(Field field, Object target, Object value) {
        return setFieldValue(field, target, true, value);
    }

    /**
     * A null target gives false, so static fields cannot be set this way; an
     * IllegalAccessException also gives false.
     */
    public static boolean setFieldValue(Field field, Object target, boolean isPublic, Object value) {
        if (!(field == null || target == null)) {
            try {
                if (!isPublic && !field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(target, value);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
