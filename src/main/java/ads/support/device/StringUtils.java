/*
 * Null-tolerant string helpers that treat null the same as an empty string.
 */
package ads.support.device;

public final class StringUtils {
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
