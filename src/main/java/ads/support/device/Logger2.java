/*
 * Wraps android.util.Log with a level gate, a composed tag and chunking of long messages. Every
 * entry point ends in printChunked or in a direct Log call with formatWithTrace, after comparing
 * the shared static level against a threshold: 0 for error and verbose, 1 warn, 2 info, 3 debug.
 * setLevel switches level between 1 and 1000, so at the default of 1 only warn, error and verbose
 * output pass. Most public methods are aliases that forward to these few.
 */
package ads.support.device;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Logger2 {
    /**
     * Every tag begins with baseTag, and it is also the tag for methods that take none.
     */
    public static String baseTag = Base64DecryptUtils.decrypt(new byte[0], 178);
    /**
     * Volatile, so a value set on one thread is seen by buildTag on others; null or empty leaves
     * the block out of the tag.
     */
    public static volatile String extraTag = null;
    /**
     * A call prints only if level is at least its threshold.
     */
    public static int level = 1;
    /**
     * Captured at class load; buildTag compares the current thread's id with it.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String tagPrefix;

    public static String buildTag(String subTag) {
        // The thread label is a fixed marker on the main thread, otherwise the thread name, or its
        // numeric id when the name is empty. The tag is then built as baseTag, subTag, optional
        // tagPrefix, optional extraTag block, and the thread label, joined by fixed strings.
        String result = mainThreadId == Thread.currentThread().getId() ? Base64DecryptUtils.decrypt(new byte[0], 89) : TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        StringBuilder sb = new StringBuilder();
        sb.append(baseTag).append(HexDecryptUtils.decrypt(new byte[]{17}, 60)).append(subTag).append(HexDecryptUtils.decrypt(new byte[]{38}, 11));
        if (!TextUtils.isEmpty(tagPrefix)) {
            sb.append(tagPrefix).append(Base64DecryptUtils.decrypt(new byte[0], 101));
        }
        if (!TextUtils.isEmpty(extraTag)) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{-29}, 184)).append(extraTag).append(Base64DecryptUtils.decrypt(new byte[0], 102)).append(HexDecryptUtils.decrypt(new byte[]{49}, 28));
        }

        return sb.append(Base64DecryptUtils.decrypt(new byte[0], 131)).append(result).append(Base64DecryptUtils.decrypt(new byte[0], 151)).toString();
    }

    public static void setLevel(boolean enable) {
        // 1000 exceeds every threshold, so enabling turns on all levels; disabling drops debug and
        // info.
        level = enable ? 1000 : 1;
    }

    // Logcat truncates long lines, so the message is written in 3000-character pieces.
    public static void printChunked(String tag, String msg, int type) {
        // Null or empty messages print nothing.
        if (!TextUtils.isEmpty(msg)) {
            // Example: 7000 chars gives 2, so i runs 0 to 2 and prints [0,3000), [3000,6000) and
            // [6000,7000). For exactly 6000, i=2 gives start 6000 equal to end, which the
            // start<end check skips.
            int json_length = msg.length() / 3000;
            for (int i = 0; i <= json_length; i++) {
                int start = i * 3000;
                int end = Math.min(msg.length(), (i + 1) * 3000);
                if (start < end) {
                    String sb = msg.substring(start, end);
                    // Codes 0 to 4 map to e, w, i, d and v; any other value drops the message.
                    switch (type) {
                        case 0:
                            Log.e(tag, sb);
                            break;
                        case 1:
                            Log.w(tag, sb);
                            break;
                        case 2:
                            Log.i(tag, sb);
                            break;
                        case 3:
                            Log.d(tag, sb);
                            break;
                        case 4:
                            Log.v(tag, sb);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (level >= 3) {
            printChunked(buildTag(tag), msg, 3);
        }
    }

    public static void info(String tag, String msg) {
        if (level >= 2) {
            printChunked(buildTag(tag), msg, 2);
        }
    }

    public static void warn(String tag, String msg) {
        if (level >= 1) {
            printChunked(buildTag(tag), msg, 1);
        }
    }

    public static void verbose(String tag, String msg) {
        if (level >= 0) {
            printChunked(buildTag(tag), msg, 0);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        if (level >= 0) {
            // The throwable variants do not chunk; the message and trace go out in one Log call.
            Log.e(buildTag(tag), formatWithTrace(msg, t));
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable t) {
        if (level >= 1) {
            Log.w(buildTag(tag), formatWithTrace(msg, t));
        }
    }

    public static void debugValues(String tag, Object... extra) {
        // Returning before concatenation avoids building the string when debug is off.
        if (level < 3) {
            return;
        }
        // A null array prints nothing. Null elements are skipped and the rest are joined without
        // separators, so ("a", null, 2) logs "a2".
        if (extra != null) {
            StringBuilder message = new StringBuilder();
            for (Object msg : extra) {
                if (msg != null) {
                    message.append(msg.toString());
                }
            }
            debug(tag, message.toString());
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable t) {
        if (level >= 2) {
            Log.i(buildTag(tag), formatWithTrace(msg, t));
        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable t) {
        if (level >= 3) {
            Log.d(buildTag(tag), formatWithTrace(msg, t));
        }
    }

    // The names below are the spellings the callers use for the levels above.
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Object... extra) {
        // A null msg starts the text empty. The string is built before debug checks the level, so
        // the work happens even when debug is off.
        StringBuilder message = new StringBuilder(msg == null ? "" : msg);
        if (extra != null) {
            for (Object value : extra) {
                if (value != null) {
                    message.append(value);
                }
            }
        }
        debug(tag, message.toString());
    }

    public static void dArgs(String msg) {
        debug(baseTag, msg);
    }

    public static void debugArgs(String tag, Object... extra) {
        debugValues(tag, extra);
    }

    public static void log(String tag, Object... extra) {
        debugValues(tag, extra);
    }

    public static void logDebug(String tag, String... msgs) {
        debugValues(tag, (Object[]) msgs);
    }

    public static void logFormat(String msg, Object... args) {
        // String.format runs only when args are given, so a msg containing % with no args is
        // logged as is instead of throwing.
        debug(baseTag, args == null || args.length == 0 ? msg : String.format(msg, args));
    }

    public static void logEvent(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, Object... extra) {
        // The level is checked before any concatenation, so nothing is built when info is off.
        if (level >= 2 && extra != null) {
            StringBuilder message = new StringBuilder();
            for (Object msg : extra) {
                if (msg != null) {
                    message.append(msg);
                }
            }
            info(tag, message.toString());
        }
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        warnWithThrowable(tag, msg, t);
    }

    public static void verbose(String msg) {
        verbose(baseTag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        if (level >= 0) {
            printChunked(buildTag(tag), msg, 0);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    // IP addresses in the stack trace are masked before logging.
    public static String formatWithTrace(String msg, Throwable t) {
        // Every Patterns.IP_ADDRESS match in the rendered trace is replaced by the same fixed
        // string. The message comes first, then a fixed separator; a null msg appears as "null"
        // through string concatenation.
        String trace = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(t)).replaceAll(Base64DecryptUtils.decrypt(new byte[0], 11));
        return msg + Base64DecryptUtils.decrypt(new byte[0], 182) + trace;
    }
}
