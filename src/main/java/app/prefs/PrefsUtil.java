/*
 * Maps small integer tags to storage keys and reads or writes values under them through MmkvStore.
 * Tags 12 and 23 hold integers, and tags 19 to 22, 24 and 25 hold byte arrays. Each key is built
 * at call time by a decrypt call, and the save and load methods for a tag make their own separate
 * decrypt calls. Tags outside those sets are ignored on save and give a default on load. init does
 * nothing, so callers need no set call order.
 */
package app.prefs;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.ads.util.MmkvStore;

public final class PrefsUtil {

    /**
     * The body is empty, so calling init sets nothing up and leaves every other method unchanged.
     */
    public static void init(Context context) {
    }

    public static void saveInt(int tag, int value) {
        String key;
        // An unknown tag returns here before any write, so nothing is stored for it.
        switch (tag) {
            case 12:
                key = Base64DecryptUtils.decrypt(new byte[0], 241);
                break;
            case 23:
                key = Base64DecryptUtils.decrypt(new byte[0], 47);
                break;
            default:
                return;
        }
        MmkvStore.putInt(key, value);
    }

    public static int loadInt(int tag) {
        // result stays at 0 for an unknown tag, and also when the key build or the read throws,
        // because the exception is caught and only printed.
        int result = 0;
        try {
            String key;
            switch (tag) {
                case 12:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 249);
                    break;
                case 23:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 3);
                    break;
                default:
                    return result;
            }

            // 0 is also the default when nothing has been stored under the key yet.
            result = MmkvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void saveBytes(int tag, byte[] value) {
        String key;
        switch (tag) {
            case 19:
                key = HexDecryptUtils.decrypt(new byte[0], 165);
                break;
            case 20:
                key = HexDecryptUtils.decrypt(new byte[0], 204);
                break;
            case 21:
                key = HexDecryptUtils.decrypt(new byte[0], 107);
                break;
            case 22:
                key = HexDecryptUtils.decrypt(new byte[0], 142);
                break;
            case 24:
                key = Base64DecryptUtils.decrypt(new byte[0], 244);
                break;
            case 25:
                key = HexDecryptUtils.decrypt(new byte[0], 14);
                break;
            default:
                return;
        }
        // The byte array is not stored directly: it passes through az.iI11I11I and the returned
        // string is stored. loadBytes reads that string back and hands it to az.Iiii1Ii.
        MmkvStore.putString(key, az.iI11I11I(value));
    }

    public static byte[] loadBytes(int tag) {
        String key;
        String defValue = "";
        switch (tag) {
            case 19:
                key = Base64DecryptUtils.decrypt(new byte[0], 206);
                break;
            case 20:
                key = HexDecryptUtils.decrypt(new byte[0], 200);
                break;
            case 21:
                key = HexDecryptUtils.decrypt(new byte[0], 189);
                break;
            case 22:
                key = Base64DecryptUtils.decrypt(new byte[0], 1);
                break;
            case 24:
                key = HexDecryptUtils.decrypt(new byte[0], 39);
                break;
            case 25:
                key = Base64DecryptUtils.decrypt(new byte[0], 143);
                break;
            default:
                // An unknown tag gives an empty array rather than null, so callers can take its
                // length without a null check.
                return defValue.getBytes();
        }
        // When nothing is stored, the empty default goes to az.Iiii1Ii. Unlike loadInt, this
        // method catches no exceptions.
        String value = MmkvStore.getString(key, "");

        return az.Iiii1Ii(value);
    }

}
