/*
 * A volatile flag, settable from any thread, gates a dump of all thread stacks through Logger2,
 * one message per thread.
 */
package com.qq.ads.comm.plugin.util;

import java.util.Map;

// Logs the stack of every live thread while checking is on.
public class ThreadMonitor {
    private static volatile boolean checking;

    public static void setChecking(boolean value) {
        checking = value;
    }

    public static void check() {
        if (!checking) {
            return;
        }
        // getAllStackTraces takes a snapshot; each message is the thread name plus one "at" line
        // per frame, and a thread with no frames logs only its name.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            StringBuilder sb = new StringBuilder(entry.getKey().getName());
            for (StackTraceElement element : entry.getValue()) {
                sb.append("\n  at ").append(element);
            }
            Logger2.logMessage(sb.toString());
        }
    }
}
