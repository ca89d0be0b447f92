/*
 * Writes messages to Android Logcat, choosing the Log method by level and prefixing every tag with
 * this sink's own tag. When Log.isLoggable reports that tag loggable at the given level, the
 * message also gets the caller's class, method and line in front.
 */
package app.log.sink;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogcatSink implements LogSink {

    public boolean enabled = true;
    public String tag = HexDecryptUtils.decrypt(new byte[]{},201);

    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        boolean isLoggable = Log.isLoggable(this.tag, level);
        // Returns only when the sink is disabled and the level is not loggable. An enabled sink
        // still logs, just without the caller prefix. A disabled sink still logs whenever
        // isLoggable is true.
        if (!enabled && !isLoggable) {
            return;
        }
        if (isLoggable) {
            // frame 5 is the caller outside the logging classes
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String logTag = caller.getClassName();
            String callerBlockName = caller.getMethodName();
            int line = caller.getLineNumber();
            // lastIndexOf gives -1 when the delimiter is absent, so the +1 keeps the full class
            // name.
            String callerClazzName = logTag.substring(logTag.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{},90)) + 1);
            StringBuilder builder = new StringBuilder();
            builder.append(callerClazzName);
            builder.append(HexDecryptUtils.decrypt(new byte[]{},14));
            builder.append(callerBlockName);
            builder.append(Base64DecryptUtils.decrypt(new byte[]{},161));
            builder.append(line);
            builder.append(HexDecryptUtils.decrypt(new byte[]{},46));
            msg = builder.append(msg).toString();
        }
        tag = this.tag + tag;
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            // Unrecognised levels fall back to info, and the throwable is dropped.
            default:
                Log.i(tag, msg);
                break;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
