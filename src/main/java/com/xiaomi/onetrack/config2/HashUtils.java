/*
 * Computes message digests and renders them as hex. Strings are encoded with a named charset by
 * getBytesWithCharset, digested by an algorithm obtained through getDigest, and turned into hex by
 * encodeHex using the lowercase or uppercase digit table. Each call obtains a new MessageDigest,
 * so no digest state is shared between calls. hashTextToHex and hashBytesToHex instead format the
 * digest through BigInteger and turn errors into an empty string.
 */
package com.xiaomi.onetrack.config2;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String algorithm = HexDecryptUtils.decrypt(new byte[]{}, 103);

    /**
     * Converts the checked NoSuchAlgorithmException into an unchecked RuntimeException carrying
     * only its message, so callers need no throws clause but lose the original cause.
     */
    public static MessageDigest getDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] hashStringBytes(String str) {
        return digestDefault(getBytesWithCharset(str, Base64DecryptUtils.decrypt(new byte[]{}, 156)));
    }

    public static String hashStringHex(String str) {
        return toHexString(hashStringBytes(str), true);
    }

    public static String hashStringHexAlt(String str) {
        return toHexString(hashStringBytesAlt(str), true);
    }

    public static String hashStringHexLegacy(String str) {
        return toHexString(hashStringBytesLegacy(str), true);
    }

    public static byte[] hashStringBytesLegacy(String str) {
        return digestSecondary(getBytesWithCharset(str, HexDecryptUtils.decrypt(new byte[]{}, 166)));
    }

    public static byte[] hashStringBytesAlt(String str) {
        return getDigestInstance().digest(getBytesWithCharset(str, Base64DecryptUtils.decrypt(new byte[]{}, 216)));
    }

    /**
     * Null and empty input both return an empty string without hashing; other text is encoded with
     * the platform default charset.
     */
    public static String hashTextToHex(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return hashBytesToHex(str.getBytes());
    }

    public static String digestToHex(byte[] bArr) {
        return toHexString(digestDefault(bArr), true);
    }

    private static MessageDigest getDigestInstance() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{}, 90));
    }

    public static String hashBytesHexAlt(byte[] bArr) {
        return toHexString(digestSecondary(bArr), true);
    }

    /**
     * The digest is wrapped as a non-negative BigInteger (signum 1), so the format string sees its
     * unsigned value. A null array or any exception leaves the result as an empty string, and the
     * formatted text is lowercased before returning.
     */
    public static String hashBytesToHex(byte[] bArr) {
        String str = "";
        if (bArr != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                instance.update(bArr);
                str = String.format(HexDecryptUtils.decrypt(new byte[]{}, 170), new Object[]{new BigInteger(1, instance.digest())});
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 75), "" + Base64DecryptUtils.decrypt(new byte[]{}, 51) + e);
            }
        }
        return str.toLowerCase();
    }

    private static MessageDigest getDigestDefault() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{}, 103));
    }

    private static MessageDigest getDigestSecondary() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 68));
    }

    public static byte[] digestSecondary(byte[] bArr) {
        return getDigestSecondary().digest(bArr);
    }

    public static byte[] digestDefault(byte[] bArr) {
        return getDigestDefault().digest(bArr);
    }

    /**
     * z selects lowercase digits when true; every caller in this class passes true.
     */
    public static String toHexString(byte[] bArr, boolean z) {
        return new String(encodeHex(bArr, z ? HEX_LOWER : HEX_UPPER));
    }

    /**
     * Writes two characters per byte, high nibble first, so the output is twice the input length.
     * Masking with 240 before the unsigned shift matters because bytes are sign-extended: 0xA7
     * (-89) becomes 0xFFFFFFA7, masks to 0xA0 and shifts to 10, giving 'a'; then 0xA7 & 15 = 7
     * gives '7'.
     */
    private static char[] encodeHex(byte[] bArr, char[] cArr) {
        char[] cArr2 = new char[(bArr.length << 1)];
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
            int i3 = i + 1;
            cArr2[i] = cArr[((bArr[i2] & 240) >>> 4)];
            i = i3 + 1;
            cArr2[i3] = cArr[(bArr[i2] & 15)];
        }
        return cArr2;
    }

    /**
     * Null input and an unknown charset name both yield null rather than an exception.
     */
    private static byte[] getBytesWithCharset(String str, String str2) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(str2);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
