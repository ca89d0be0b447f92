/*
 * Passes a message to Logger2.debug with no arguments, so '%' signs are logged unformatted.
 */
package com.qq.ads.comm.plugin.util;

// Debug messages of the bitmap helpers.
public class DebugLogger {
    public static void log(String msg) {
        Logger2.debug(msg);
    }
}
