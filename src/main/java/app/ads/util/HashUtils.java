/*
 * Hex digest helpers. hashHex digests with an algorithm named at runtime and formats the result
 * through bytesToHex and byteToHex, which index the hexDigits table. digestToHex uses its own
 * algorithm name and formats via Integer.toHexString, returning the empty string on any failure.
 */
package app.ads.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

/**
 * 哈希工具类
 */
public final class HashUtils {

    /**
     * 计算摘要并转为十六进制字符串；出错时返回输入的副本（输入为 null 时返回 null）
     */
    public static String hashHex(String text) {
        String hash = null;
        try {
            hash = new String(text);
            MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 79));
            // getBytes uses the platform default charset, so digests of non-ASCII text depend on
            // that setting.
            byte[] bytes = md.digest(hash.getBytes());
            hash = HashUtils.bytesToHex(bytes);
        } catch (Exception e) {
        }
        return hash;
    }

    /**
     * Sixteen entries indexed by nibble value 0 to 15. byteToHex relies on this order.
     */
    public static final String[] hexDigits = {HexDecryptUtils.decrypt(new byte[]{}, 108),
            Base64DecryptUtils.decrypt(new byte[]{}, 250),
            Base64DecryptUtils.decrypt(new byte[]{}, 206),
            Base64DecryptUtils.decrypt(new byte[]{}, 138),
            HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 115),
            Base64DecryptUtils.decrypt(new byte[]{}, 189),
            HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 175),
            HexDecryptUtils.decrypt(new byte[]{}, 220),
            Base64DecryptUtils.decrypt(new byte[]{}, 239),
            HexDecryptUtils.decrypt(new byte[]{}, 98),
            Base64DecryptUtils.decrypt(new byte[]{}, 177),
            HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 86),
            HexDecryptUtils.decrypt(new byte[]{}, 36)};

    public static String byteToHex(byte b) {
        // A negative byte is shifted into 0 to 255. For example, -6 becomes 250, which splits into
        // 15 and 10 and yields hexDigits[15] followed by hexDigits[10].
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * Returns the hex string of a byte array.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }

    public static String digestToHex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{0x7A, 0x34, 0x75, 0x2B, 0x0A}, 0x82));
            byte[] bytes = digest.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // OR-ing with 0xFFFFFF00 forces eight hex characters, and substring(6) keeps the
                // last two. So 0x05 gives "ffffff05" and then "05", keeping the leading zero.
                sb.append(Integer.toHexString((aByte & 0xFF) | 0xFFFFFF00).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
