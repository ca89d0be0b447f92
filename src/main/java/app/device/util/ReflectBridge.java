/*
 * Resolves a class by name once, at class load, creates one instance and looks up three
 * Context-taking getter methods, keeping all of them in static fields; a fourth method is looked
 * up but not kept. callPrimary, callSecondary and callTertiary invoke their getter on the shared
 * instance through invokeString. If a step in the static block fails, fields assigned before it
 * keep their values and later ones stay null, so calls using a null getter return null.
 */
package app.device.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;

import java.lang.reflect.Method;

public class ReflectBridge {

    public static Class<?> cls;
    public static Object obj;
    public static Method primaryGetter;
    public static Method secondaryGetter;
    public static Method tertiaryGetter;

    static {

        String clsName = HexDecryptUtils.decrypt(new byte[]{}, 210);
        try {
            cls = Class.forName(clsName);
            // newInstance needs an accessible no-argument constructor; if it fails, no getter is
            // assigned.
            obj = cls.newInstance();

            primaryGetter = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 29), Context.class);

            secondaryGetter = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 162), Context.class);

            tertiaryGetter = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 229), Context.class);

            // 只检查该方法是否存在，不保存结果
            cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 59), Context.class);

        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 227), e);
        }
    }

    /**
     * 通过反射调用第二个 getter 方法，并返回其字符串结果
     */
    public static String callSecondary(Context context) {
        return invokeString(context, secondaryGetter);
    }

    public static String callPrimary(Context context) {
        return invokeString(context, primaryGetter);
    }

    public static String invokeString(Context context, Method getMethod) {
        // Covers a failed static setup: without an instance or a method there is nothing to
        // invoke.
        if (obj == null || getMethod == null) {
            return null;
        }

        try {

            Object invoke = getMethod.invoke(obj, context);

            if (invoke != null) {
                // A non-String result throws ClassCastException, which is caught and logged below,
                // giving null.
                return (String) invoke;
            }

        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 180), e);
        }

        return null;
    }

    public static String callTertiary(Context context) {
        return invokeString(context, tertiaryGetter);
    }


}
