/*
 * Provides symmetric encryption helpers: byte-array encrypt and decrypt with caller-supplied key
 * bytes, string wrappers that take the key as a string and carry ciphertext as URL-safe Base64 or
 * hex text, a shared 128-bit key generator, and a hash of a string's sorted characters. The string
 * wrappers funnel into encryptBytes for encryption and decryptWithKeyString for decryption. Each
 * of those builds a fresh Cipher per call, so no cipher state is shared. Failures inside these
 * core methods are logged and turned into null rather than thrown.
 */
package com.xiaomi.onetrack.config2;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private static final String prefix;
    /**
     * Shared by every generateKey call; it is created and initialized with a 128-bit key size
     * once, in the static block.
     */
    private static KeyGenerator keyGenerator;
    private static final String suffix;
    private static final String separator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 235));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.logError(Logger2.makeTag(Base64DecryptUtils.decrypt(new byte[]{}, 171)), HexDecryptUtils.decrypt(new byte[]{}, 247), e);
        }
        suffix = Base64DecryptUtils.decrypt(new byte[]{}, 62);
        prefix = HexDecryptUtils.decrypt(new byte[]{}, 91);
        separator = HexDecryptUtils.decrypt(new byte[]{}, 117);
    }

    /**
     * Returns the encoded bytes of a fresh random key drawn from the shared generator.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE; bArr is the ciphertext and bArr2 the raw key bytes. On
     * failure the error is logged along with the lengths of both arrays, which helps tell a
     * wrong-size key from bad ciphertext, and null is returned.
     */
    public static byte[] decryptBytes(byte[] bArr, byte[] bArr2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, HexDecryptUtils.decrypt(new byte[]{}, 213));
            Cipher instance = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 22));
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 172), e);
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 22) + bArr.length + Base64DecryptUtils.decrypt(new byte[]{}, 90) + bArr2.length);
            return null;
        }
    }

    /**
     * Parses two hex digits per byte: the first is scaled by 16, then the second is added. For
     * "ff", 15*16 = 240 casts to byte -16, and -16 + 15 = -1, i.e. 0xFF. A trailing odd character
     * is ignored, null or empty input gives null, and a non-hex character throws
     * NumberFormatException to the caller.
     */
    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < str.length() / 2; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) (Integer.parseInt(str.substring(i2, i2 + 1), 16) * 16);
            bArr[i] = (byte) (Integer.parseInt(str.substring(i2 + 1, i2 + 2), 16) + bArr[i]);
        }
        return bArr;
    }

    /**
     * Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, matching encryptToBase64. If decryption fails,
     * the null result reaches new String, which throws NullPointerException rather than returning
     * null.
     */
    public static String decryptFromBase64(String str, String str2) {
        return new String(decryptWithKeyString(Base64.decode(str, 10), str2));
    }

    /**
     * Both the text and the key are encoded with the platform default charset, so the key string's
     * byte length becomes the key size.
     */
    private static byte[] encryptUtf8(String str, String str2) {
        return encryptBytes(str.getBytes(), str2.getBytes());
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE. The key bytes go into SecretKeySpec unchanged, so their
     * length must be one the cipher accepts; otherwise init throws and null is returned.
     */
    public static byte[] encryptBytes(byte[] bArr, byte[] bArr2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, HexDecryptUtils.decrypt(new byte[]{}, 42));
            Cipher instance = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 211));
            instance.init(1, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger2.logError(Logger2.makeTag(HexDecryptUtils.decrypt(new byte[]{}, 123)), HexDecryptUtils.decrypt(new byte[]{}, 42), e);
            return null;
        }
    }

    /**
     * Turns the key string into bytes with no hashing or padding. A null key gives null bytes,
     * which SecretKeySpec rejects, so that case also ends in the catch and returns null.
     */
    private static byte[] decryptWithKeyString(byte[] bArr, String str) {
        try {
            byte[] keyBytes = toBytes(str);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 45));
            Cipher instance = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 241));
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger2.logError(Logger2.makeTag(Base64DecryptUtils.decrypt(new byte[]{}, 147)), Base64DecryptUtils.decrypt(new byte[]{}, 104), e);
            return null;
        }
    }

    private static byte[] toBytes(String str) {
        if (str != null) {
            return str.getBytes();
        }
        return null;
    }

    /**
     * Inverse of encryptToHex: the hex text is parsed by hexToBytes before decryption, and the
     * same null-to-NullPointerException path as decryptFromBase64 applies.
     */
    public static String decryptHex(String str, String str2) {
        return new String(decryptWithKeyString(hexToBytes(str), str2));
    }

    public static String encryptToBase64(String str, String str2) {
        // Produces URL-safe Base64 without line breaks, the form decryptFromBase64 reads back.
        return Base64.encodeToString(encryptUtf8(str, str2), 10);
    }

    public static String encryptToHex(String str, String str2) {
        return IoUtils.bytesToHex(encryptUtf8(str, str2));
    }

    /**
     * Hashes the input after appending KeyStoreRsaCrypto.emptyValue and sorting its characters. A
     * null input is concatenated as the text "null". If anything in the try block throws, an empty
     * string is returned.
     */
    public static String hashWithSuffix(String str) {
        String str2 = "";
        try {
            char[] charArray = (str + KeyStoreRsaCrypto.emptyValue).toCharArray();
            // Reorders the characters before hashing
            for (int i = 0; i < charArray.length; i++) {
                // Each outer pass compares position i with every index except the last and swaps
                // when charArray[i] is smaller, which leaves the array in ascending char order.
                // For example, "cab" becomes "abc", so anagrams produce the same hash.
                for (int i2 = 0; i2 < charArray.length - 1; i2++) {
                    if (charArray[i] < charArray[i2]) {
                        char c = charArray[i];
                        charArray[i] = charArray[i2];
                        charArray[i2] = c;
                    }
                }
            }
            return HashUtils.hashTextToHex(new String(charArray));
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 118), str2 + HexDecryptUtils.decrypt(new byte[]{}, 139));
            return str2;
        }
    }
}
