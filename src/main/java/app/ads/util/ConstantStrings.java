/*
 * Builds constant strings at class initialization by passing byte arrays through xorBytes and
 * decoding them with the platform default charset. Static blocks between the field declarations
 * run in textual order with the field initializers.
 */
package app.ads.util;

/**
 * 常量字符串
 */
public class ConstantStrings {


    /**
     * Same in-place algorithm as ConfigLoader.xorBytes: the passed array is mutated and returned.
     */
    public static byte[] xorBytes(byte[] a, Integer b) {
        if (a.length == 0) {
            return a;
        }
        for (int i = a.length - 1; i > 0; i--)
            a[i] ^= a[i - 1];
        a[0] ^= b.byteValue();
        return a;
    }

    public static final String firstConstant = new String(xorBytes(new byte[]{}, 0));
    public static final String secondConstant = new String(xorBytes(new byte[]{}, 38));
    public static final String thirdConstant = new String(xorBytes(new byte[]{}, 159));

    static {
        new String(xorBytes(new byte[]{}, 132));
    }

    public static final String fourthConstant = new String(xorBytes(new byte[]{}, 112));

    static {
        new String(xorBytes(new byte[]{}, 112));
    }

    public static final String fifthConstant = new String(xorBytes(new byte[]{}, 46));

    public static final String sixthConstant = new String(xorBytes(new byte[]{}, 143));
    public static final String seventhConstant = new String(xorBytes(new byte[]{}, 84));

    static {
        new String(xorBytes(new byte[]{}, 90));
    }
}
