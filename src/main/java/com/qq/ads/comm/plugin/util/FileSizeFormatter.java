/*
 * Turns a byte count into a size string: counts above 1048576 bytes go to the megabyte path and
 * the rest to the kilobyte path, and both divide as float and format with the English locale and a
 * decrypted pattern.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class FileSizeFormatter {
    public static String formatSize(long bytes) {
        // Exactly 1048576 bytes is not above the threshold, so it takes the kilobyte path and
        // formats as 1024.0.
        return bytes > 1048576 ? formatMb(bytes) : formatKb(bytes);
    }

    public static String formatMb(long bytes) {
        float mb = ((float) bytes) / 1048576.0f;
        Locale locale = Locale.ENGLISH;
        String format = HexDecryptUtils.decrypt(new byte[] {}, 32);
        Object[] objArr = new Object[1];
        objArr[0] = Float.valueOf(mb);
        return String.format(locale, format, objArr);
    }

    public static String formatKb(long bytes) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[] {}, 19), new Object[] {Float.valueOf(((float) bytes) / 1024.0f)});
    }
}
