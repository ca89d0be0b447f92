/*
 * Process-wide logging entry point: each message goes first to an optional custom LogSink, then to
 * Logcat through a LogcatSink in pieces. The instance is created lazily by double-checked locking
 * on a volatile field guarded by a ReentrantLock.
 */
package app.log.sink;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {

    public volatile static LogManager instance;

    public static ReentrantLock lock = new ReentrantLock();

    public LogSink sink; //个性化的接收器
    public LogcatSink logcatSink = new LogcatSink();

    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int level, String tag, String log, Throwable tr) {
        //输出到自定义接收器
        if (sink != null) {
            sink.log(level, tag, log, tr);
        }
        //输出到Logcat
        if (logcatSink != null && !TextUtils.isEmpty(log)) {
            // Text of 3000 characters or more is cut into 3000-character pieces, and the last
            // piece takes all that remains. A 7500-character log gives execCount 2, sending 0–3000
            // and then 3000–7500 (4500 characters). A 2999-character log gives 0 and is sent
            // whole. Null or empty text skips Logcat but still reaches the custom sink.
            int strLength = log.length();
            int maxLogSize = 3000;
            int execCount = strLength / maxLogSize;
            if (execCount >= 1) {//不少于3000的log情况
                for (int i = 0; i < execCount; i++) {
                    if (i == execCount - 1) {
                        logcatSink.log(level, tag, log.substring(i * maxLogSize), tr);
                    } else {
                        logcatSink.log(level, tag, log.substring(i * maxLogSize, (i + 1) * maxLogSize), tr);
                    }
                }
            } else {
                logcatSink.log(level, tag, log, tr);
            }
        }
    }

    public void setLogcatEnabled(boolean enabled) {
        if (logcatSink != null) {
            logcatSink.setEnabled(enabled);
        }
    }
}
