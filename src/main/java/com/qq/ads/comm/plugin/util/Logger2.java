/*
 * Sends every message to logcat under the tag "AdPlugin", at debug, info or error level by method.
 * Messages with arguments go through String.format. A failing format falls back to the raw message
 * followed by the arguments, so a bad pattern never throws to the caller. dumpRequest turns an
 * HttpRequest into text for logging.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

import com.qq.e.comm.plugin.net.request.HttpRequest;

import java.util.Arrays;
import java.util.Map;

// Logcat wrapper of the ad plugin: messages with arguments are formatted, a failing format is
// logged with its arguments appended.
public class Logger2 {
    public static final String TAG = "AdPlugin";

    /**
     * With no arguments the message is returned as is, with null becoming "null" and any '%' left
     * untouched.
     */
    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(String.valueOf(msg), args);
        } catch (RuntimeException e) {
            return msg + " " + Arrays.toString(args);
        }
    }

    public static void log(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void logError(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    /**
     * Passing the Throwable lets logcat print its stack trace after the message.
     */
    public static void logException(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void logFormat(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    /**
     * Takes an array instead of varargs; the formatting and info level are the same as logFormat.
     */
    public static void logFormatted(String msg, Object[] args) {
        Log.i(TAG, format(msg, args));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    /**
     * The tag argument only prefixes the message; the logcat tag is still TAG.
     */
    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    /**
     * Method and url on the first line, then one "name: value" line per header; a null request
     * gives "null".
     */
    public static String dumpRequest(HttpRequest request) {
        if (request == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(request.getMethod()).append(' ').append(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            sb.append('\n').append(header.getKey()).append(": ").append(header.getValue());
        }
        return sb.toString();
    }
}
