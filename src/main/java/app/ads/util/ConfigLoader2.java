/*
 * Turns text into Base64 and back using UTF-8, and joins two separately encoded parts into one
 * decoded string. The stored Context is kept for callers; none of the three methods reads it.
 */
package app.ads.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * String codec behind {@link app.beltaro.DeviceIdFacade}: asset paths and config names are kept
 * Base64-encoded; decode turns them back into text, encode makes them, combine joins two parts.
 */
public class ConfigLoader2 {
    public final Context context;

    public ConfigLoader2(Context context) {
        this.context = context;
    }

    public static ConfigLoader2 create(Context context) {
        return new ConfigLoader2(context);
    }

    public String encode(String content, boolean escape) {
        // With escape set, the URL-safe alphabet is used ('-' and '_' in place of '+' and '/').
        // NO_WRAP keeps the result on one line with no trailing newline.
        int flags = escape ? (Base64.URL_SAFE | Base64.NO_WRAP) : Base64.NO_WRAP;
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), flags);
    }

    public String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Each part is decoded on its own because each carries its own padding. "YQ==" and "Yg==" give
     * "a" + "b" = "ab", whereas the joined text "YQ==Yg==" is not one valid encoding.
     */
    public String combine(String part1, String part2) {
        return decode(part1) + decode(part2);
    }
}
