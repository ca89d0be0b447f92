/*
 * Static helpers that write a String or byte array to a file and read a whole file back as a
 * String, using the platform default charset in both directions. writeString appends a decoded
 * suffix to the content and hands the bytes to writeBytes. Each stream is closed in a finally
 * block through IoUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import app.io.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写Utils类
 */
public final class FileUtils {

    public static boolean writeString(String content, File f) {
        if (content == null) {
            return false;
        } else {
            // String.getBytes() uses the same default charset as new String(buffer) in readString,
            // so text written and read on one device converts back the same way.
            return writeBytes((content + Base64DecryptUtils.decrypt(new byte[]{}, 253)).getBytes(), f);
        }
    }

    public static String readString(File f) {
        if (f == null) {
            return null;
        } else {
            String result = null;
            FileInputStream in = null;

            try {
                in = new FileInputStream(f);
                // The buffer is sized from available() and filled by a single read call; an
                // IOException is printed and leaves result null.
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                result = new String(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly((Closeable) in);
            }

            return result;
        }
    }

    public static boolean writeBytes(byte[] bytes, File f) {
        if (bytes == null) {
            return false;
        } else {
            FileOutputStream out = null;

            try {
                // FileOutputStream truncates an existing file; on failure the partly written file
                // is deleted and false is returned, so a stale or half-written file is not left
                // behind.
                out = new FileOutputStream(f);
                out.write(bytes);
                out.flush();
            } catch (Exception e) {
                MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 187),
                        HexDecryptUtils.decrypt(new byte[]{}, 221), e);
                if (f.exists()) {
                    f.delete();
                }

                return false;
            } finally {
                IoUtils.closeQuietly(out);
            }

            return true;
        }
    }
}
