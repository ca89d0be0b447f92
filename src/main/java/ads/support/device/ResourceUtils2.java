/*
 * Resolves resource ids by type and name in the app's own package, using the Context from
 * AppGlobals. The typed getters only fix the type argument passed to getIdentifier.
 * getIntArrayField instead uses reflection to read a public static int[] field by name from a
 * class named after the package.
 */
package ads.support.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;

public class ResourceUtils2 {
    public static int getIdTypeA(String name) {
        // Each getIdType method fixes one type string and returns 0 when no resource matches, as
        // Resources.getIdentifier does.
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 154), name);
    }

    public static int getIdTypeB(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 7), name);
    }

    public static int getIdTypeC(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 222), name);
    }

    public static int getIdTypeD(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 101), name);
    }

    public static int getIdTypeE(String name) {
        return getIdentifier(HexDecryptUtils.decrypt(new byte[0], 45), name);
    }

    public static int getIdTypeF(String name) {
        return getIdentifier(HexDecryptUtils.decrypt(new byte[0], 78), name);
    }

    public static int getIdTypeG(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 94), name);
    }

    public static int getIdTypeH(String name) {
        return getIdentifier(HexDecryptUtils.decrypt(new byte[0], 140), name);
    }

    public static int getLayoutId(String name) {
        return getIdentifier("layout", name);
    }

    public static int getViewId(String name) {
        return getIdentifier("id", name);
    }

    public static int getId(String name) {
        // getId and getResourceId are both aliases for the "id" type.
        return getViewId(name);
    }

    public static int getResourceId(String name) {
        return getViewId(name);
    }

    public static int getDrawableId(String name) {
        return getIdentifier("drawable", name);
    }

    public static int getColorId(String name) {
        return getIdentifier("color", name);
    }

    public static int getAnimId(String name) {
        return getIdentifier("anim", name);
    }

    public static int getIdentifier(String type, String name) {
        Context context = AppGlobals.getContext();
        // Resources.getIdentifier takes name, type and package, the reverse of this method's type,
        // name order.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int[] getIntArrayField(Context context, String arrayName) {
        try {
            // The class name is the package name plus a fixed suffix; getFields returns public
            // fields only, inherited ones included.
            Field[] fields = Class.forName(context.getPackageName() + HexDecryptUtils.decrypt(new byte[0], 12)).getFields();
            for (Field field : fields) {
                if (TextUtils.equals(field.getName(), arrayName)) {
                    // field.get(null) works only on a static field, and the cast throws if the
                    // value is not an int[]; both cases land in the catch.
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable th) {
        }
        // A missing class, a failed read, or no field with a matching name all end here with an
        // empty array.
        return new int[0];
    }
}
