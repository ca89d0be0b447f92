/*
 * Converts bytes to and from hex and Base64 text, and makes a per-device, per-app key. The key is
 * the first 8 bytes of an MD5 digest of the Android id joined to the package name. It needs
 * AppContext to be set for the package name.
 */
package com.xiaomi.onetrack.config2;

import android.util.Base64;

import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.base.AppContext;

import java.security.MessageDigest;

public class DataCodec {
    public static String bytes2HexString(byte[] bytes) {
        return HashUtils.toHexString(bytes, true);
    }

    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return null;
        }
        // Two hex digits give one byte, and an odd trailing digit is ignored. For example, "0aff"
        // gives {10, -1}.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A non-hex pair throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** One line of text for the bytes. */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Android's Base64.decode throws IllegalArgumentException on text that is not valid
        // Base64.
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** A key that stays the same on this device for this app: 8 bytes of MD5(android id, package). */
    public static byte[] getKeyBytes() {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((DeviceUtil.getAndroidId() + AppContext.getPackageName()).getBytes("UTF-8"));
            byte[] key = new byte[8];
            // MD5 gives 16 bytes, and only the first 8 are kept.
            System.arraycopy(digest, 0, key, 0, 8);
            return key;
        } catch (Exception e) {
            // Any failure, such as a missing digest or charset, is rethrown unchecked, so callers
            // get no null key.
            throw new IllegalStateException(e);
        }
    }

    /** The stored key is hex text (see RemoteConfig). */
    public static byte[] toKey(String hex) {
        // The same as hexString2Bytes, so null gives null.
        return hexString2Bytes(hex);
    }
}
