/*
 * Catches Throwable, not just ClassNotFoundException, so a class that fails to load or link also
 * gives false.
 */
package com.qq.ads.comm.plugin.util;

// True when the WebView classes of the platform are present.
public class WebViewChecker {
    public static boolean isWebViewAvailable() {
        try {
            Class.forName("android.webkit.WebView");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
