/*
 * Encrypts and decrypts strings with a javax.crypto Cipher keyed from a password, and wraps both
 * directions in Base64 for text transport. getKeyBytes turns the password into exactly 16 bytes,
 * which encrypt and decrypt use as both key and IV, so the two directions match only while they
 * build keys the same way. Failures are swallowed: the byte methods return null, and the Base64
 * wrappers turn that into an empty string.
 */
package app.ads.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * 设置密码的编码
     */
    public static Charset CHARSET = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 44));

    static {
        // 解密结果未被使用
        HexDecryptUtils.decrypt(new byte[]{}, 39);
        HexDecryptUtils.decrypt(new byte[]{}, 243);
    }


    /**
     * 使用AES算法加密，并以base64格式返回加密内容
     * @param input
     * @param password
     * @return
     */
    public static String encryptBase64(String input,String password) {
        // encrypt returns null on any failure, so the caller gets an empty string instead of null;
        // NO_WRAP keeps the output on one line with no trailing newline.
        byte[] encryptContent = encrypt(input, password);
        return encryptContent!=null?new String(Base64.encode(encryptContent,Base64.NO_WRAP)) : "";
    }

    /**
     * 对内容进行AES算法加密
     * @param input 待加密内容
     * @param password 密码
     * @return byte[]
     */
    public static byte[] encrypt(String input, String password) {
        try {
            byte[] keyBytes = getKeyBytes(password);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
                    HexDecryptUtils.decrypt(new byte[]{}, 200));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            // The same 16 key bytes double as the IV; decrypt builds its IV identically, so
            // changing either side alone breaks round trips.
            IvParameterSpec IV = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IV);
            return cipher.doFinal(input.getBytes(CHARSET));
        } catch (Throwable e) {
            // Any Throwable, including a NullPointerException from a null input or password, is
            // printed and turned into a null result.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 将AES加密过的，并使用base64转码过的内容进行解码
     * @param input
     * @param password
     * @return
     */
    public static String decryptBase64(String input,String password) { 
        // Null or empty input returns an empty string without touching the cipher.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String result = "";
        try {
            // Malformed Base64 throws IllegalArgumentException, which the empty catch below turns
            // into an empty result, as does a null from decrypt.
            byte[] bytes = Base64.decode(input.getBytes(),Base64.NO_WRAP);
            if (bytes != null) {
                byte[] bytesResult = decrypt(bytes,password);
                if (bytesResult != null) {
                    result = new String(bytesResult);
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 对内容进行AES算法解密
     * @param input 待解密内容
     * @param password 密码
     * @return byte[]
     */
    public static byte[] decrypt(byte[] input, String password) {
        try {
            byte[] keyBytes = getKeyBytes(password);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
                    HexDecryptUtils.decrypt(new byte[]{}, 179));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 204));
            IvParameterSpec IV = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IV);
            return cipher.doFinal(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies the password's encoded bytes into a fixed 16-byte key, truncating longer input and
     * padding shorter input. Example: "abc" gives 'a','b','c' followed by thirteen bytes of 48;
     * any two passwords sharing their first 16 encoded bytes give the same key. Length counts
     * encoded bytes, not characters.
     */
    public static byte[] getKeyBytes(String password) {
        byte[] passwordBytes = password.getBytes(CHARSET);
        byte[] keyBytes     = new byte[16];
        for (int i = 0; i < keyBytes.length; i++) {
            if (passwordBytes.length > i) {
                keyBytes[i] = passwordBytes[i];
            } else {
                // 不足16位时以 '0' 补齐
                keyBytes[i] = 48;
            }
        }

        return keyBytes;
    }
}
