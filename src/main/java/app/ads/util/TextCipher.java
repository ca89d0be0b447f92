/*
 * Round-trips text through Base64Codec using the platform default charset; a null decode gives an
 * empty string.
 */
package app.ads.util;

public final class TextCipher {
    public static String encryptText(String text) {
        return Base64Codec.encode(text.getBytes());
    }

    public static String decryptText(String text) {
        byte[] bytes = Base64Codec.decode(text);
        return bytes != null ? new String(bytes) : "";
    }
}
