/*
 * Writes Android log entries gated by the static threshold level: error output needs level at
 * least 0 and debug output at least 3, so the default of 1 emits errors and drops debug lines.
 * formatTag builds every tag from a shared prefix, the caller's tag and the current thread, and
 * marks the main thread in a fixed way. Plain messages go through logChunked, which splits them
 * into 3000-character pieces, while errorWithTrace writes one entry holding the stack trace, with
 * IP addresses masked.
 */
package app.launch;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 轻量日志封装，按 level 控制是否输出。
 */
public class Logger2 {
    // 日志等级：数值越大输出越详细
    public static int level = 1;
    /**
     * Captured once at class load; formatTag compares the current thread's id against it.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String tagPrefix = HexDecryptUtils.decrypt(new byte[]{}, 233);

    public static String formatTag(String tag) {
        String threadTag;
        // Main-thread calls get one fixed marker; other threads use their name, or their numeric
        // id when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            threadTag = HexDecryptUtils.decrypt(new byte[]{}, 155);
        } else {
            if (TextUtils.isEmpty(Thread.currentThread().getName())) {
                threadTag = String.valueOf(Thread.currentThread().getId());
            } else {
                threadTag = Thread.currentThread().getName();
            }
        }
        StringBuilder fullTag = new StringBuilder();
        fullTag.append(tagPrefix).append(HexDecryptUtils.decrypt(new byte[]{}, 31)).append(tag).append(HexDecryptUtils.decrypt(new byte[]{}, 206));
        if (!TextUtils.isEmpty(null)) {
            fullTag.append((String) null).append(Base64DecryptUtils.decrypt(new byte[]{}, 110));
        }
        if (!TextUtils.isEmpty(null)) {
            fullTag.append(Base64DecryptUtils.decrypt(new byte[]{}, 125)).append((String) null).append(Base64DecryptUtils.decrypt(new byte[]{}, 77)).append(Base64DecryptUtils.decrypt(new byte[]{}, 161));
        }
        // The thread marker is appended last, after the prefix and the caller's tag.
        return fullTag.append(Base64DecryptUtils.decrypt(new byte[]{}, 132)).append(threadTag).append(HexDecryptUtils.decrypt(new byte[]{}, 146)).toString();
    }

    /**
     * error 级别日志，level >= 0 时输出。
     */
    public static void error(String tag, String msg) {
        if (level >= 0) {
            logChunked(formatTag(tag), msg, 0);
        }
    }

    /**
     * error 级别日志（附带堆栈，IP 地址会被替换），level >= 0 时输出。
     */
    public static void errorWithTrace(String tag, String msg, Throwable e) {
        if (level >= 0) {
            tag = formatTag(tag);
            // Patterns.IP_ADDRESS replaces every IPv4-like match in the trace text with a constant
            // before logging, and the whole message goes out in a single Log.e call.
            String stackTrace = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(e)).replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 192));
            Log.e(tag, msg + HexDecryptUtils.decrypt(new byte[]{}, 164) + stackTrace);
        }
    }

    /**
     * debug 级别日志，level >= 3 时输出。
     */
    public static void debug(String tag, String msg) {
        if (level >= 3) {
            logChunked(formatTag(tag), msg, 3);
        }
    }

    /**
     * 将所有非空 object 转为字符串拼接后按 debug 级别打印
     */
    public static void debugObjects(String tag, Object... objects) {
        if (level >= 3) {
            StringBuilder sb = new StringBuilder();
            // Null entries are skipped and no separator is added, so ("a", null, 5) gives "a5".
            for (Object obj : objects) {
                if (null != obj) {
                    sb.append(obj.toString());
                }
            }
            // debug checks the level again, and logChunked drops an empty result.
            debug(tag, sb.toString());
        }
    }

    /**
     * 将长字符串按最大长度分段输出。
     *
     * @param tag   日志标签
     * @param msg   日志内容
     * @param level 日志级别
     */
    public static void logChunked(String tag, String msg, int level) {
        // An empty or null message writes nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int maxLength = 3000;
        // 循环输出
        int index = msg.length() / maxLength;
        for (int i = 0; i <= index; i++) {
            String chunk = msg.substring(i * maxLength, Math.min(msg.length(), (i + 1) * maxLength));
            if (i * maxLength < Math.min(msg.length(), (i + 1) * maxLength)) {
                // The parameter level, not the field, picks the priority, from 0 for error to 4
                // for verbose; any other value writes nothing.
                switch (level) {
                    case 0:
                        Log.e(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 4:
                        Log.v(tag, chunk);
                        break;
                }
            }
        }
    }
}
