/*
 * MD5 digest of the UTF-8 bytes, two hex characters per byte.
 */
package ads.support.device;

import java.security.MessageDigest;

/**
 * MD5 摘要工具，结果为小写十六进制字符串；输入为 null 或出错时返回 null
 */
public final class Md5Util {

    public static String md5String(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff treats the byte as unsigned, so byte -1 prints as ff and a
                // 16-byte digest gives 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
