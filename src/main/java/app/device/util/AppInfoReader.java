/*
 * Builds an ordered list of strings: first a value read by reflection from a field of the app's
 * ApplicationInfo, then up to two single system properties, then the pieces of a delimited list
 * property, and last one fixed entry that is always appended. Empty or missing values are skipped,
 * so entries that are present keep this order. Property lookups go through SystemProps with an
 * empty default.
 */
package app.device.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class AppInfoReader {

    public static List<String> getIdList(Context context) {
        List<String> idInfo = new ArrayList<>();

        final String appInfo = readAppInfoString(context);
        if (!TextUtils.isEmpty(appInfo)) {
            idInfo.add(appInfo);
        }

        final String firstProp = SystemProps.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 228), "");
        if (!TextUtils.isEmpty(firstProp)) {
            idInfo.add(firstProp);
        }

        final String secondProp = SystemProps.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 163), "");
        if (!TextUtils.isEmpty(secondProp)) {
            idInfo.add(secondProp);
        }

        final String listProp = SystemProps.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 109), "");
        if (!TextUtils.isEmpty(listProp)) {
            // Empty pieces, such as those between two adjacent delimiters, are dropped by the
            // check inside the loop.
            String[] parts = listProp.split(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            for (int i = 0; parts != null && i < parts.length; i++) {
                if (!TextUtils.isEmpty(parts[i])) {
                    idInfo.add(parts[i]);
                }
            }
        }

        // Appended unconditionally, even if an earlier entry already holds the same value.
        idInfo.add(HexDecryptUtils.decrypt(new byte[]{}, 122));

        return idInfo;
    }


    public static String readAppInfoString(Context context) {
        ApplicationInfo applicationInfo = null;

        try {
            // Any failure getting ApplicationInfo returns null, which getIdList treats like an
            // empty value and skips.
            applicationInfo = context.getApplicationInfo();
        } catch (Throwable e) {
            return null;
        }

        String className = Base64DecryptUtils.decrypt(new byte[]{}, 123);
        try {
            Class<?> cls = Class.forName(className);
            Field mField = cls.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 210));

            // setAccessible lets the field be read even if it is not public; any reflection
            // failure, or a value that is not a String, falls through to the null return.
            mField.setAccessible(true);

            return (String) mField.get(applicationInfo);
        } catch (Throwable e) {
        }

        return null;
    }

}
