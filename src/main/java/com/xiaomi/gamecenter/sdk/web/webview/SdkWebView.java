/*
 * Wraps a full-size WebView and keeps its own deque of visited URLs next to it. New pages go
 * through loadUrl, which records them, and pages from the history go through loadHistoryEntry,
 * which does not. So stepping back never records the page again. historyEnabled is only stored and
 * read here.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The SDK's web page view: a WebView with the SDK's own page history. The back key goes through
 * SdkWebViewKeyListener: the SDK history first, then the page's own back event, then the WebView.
 */
public class SdkWebView extends FrameLayout {
    private final WebView webView;
    /**
     * Public, so the key listener and other callers can read and pop the history directly.
     */
    public final HistoryManager historyManager = new HistoryManager();
    private boolean historyEnabled = true;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener sits on the inner WebView, so it receives keys only while that WebView has
        // focus.
        webView.setOnKeyListener(new SdkWebViewKeyListener(this));
    }

    /**
     * Static and taking the view as its argument, so code outside the class can read the private
     * flag.
     */
    public static boolean isHistoryEnabled(SdkWebView view) {
        return view.historyEnabled;
    }

    public void setHistoryEnabled(boolean enabled) {
        historyEnabled = enabled;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Loads a page and records it in the SDK history. */
    public void loadUrl(String url) {
        // Recorded before loading, so the history shows the page even if loading fails.
        historyManager.push(url);
        webView.loadUrl(url);
    }

    /** Loads a page taken from the SDK history (not recorded again). */
    public void loadHistoryEntry(String url) {
        webView.loadUrl(url);
    }

    /** Hands the back key to the page's script. */
    public void sendBackEvent(String script) {
        // Runs on the WebView, which must be used from the UI thread. The script's result is
        // dropped because the callback is null.
        webView.evaluateJavascript(script, null);
    }

    /**
     * Unbounded list of URLs, with the current page last.
     */
    public static class HistoryManager {
        private final Deque<String> entries = new ArrayDeque<>();

        void push(String url) {
            // Null or empty URLs and an immediate repeat are not stored: A, A, B gives [A, B],
            // while A, B, A is kept as [A, B, A].
            if (!TextUtils.isEmpty(url) && !url.equals(entries.peekLast())) {
                entries.addLast(url);
            }
        }

        /** Drops the current page and gives the one before it, or null when there is none. */
        public String gobackHistory() {
            // At least two entries are needed: from [A, B, C] it removes C and returns B, while
            // [A] returns null and keeps A.
            if (entries.size() < 2) {
                return null;
            }
            entries.removeLast();
            return entries.peekLast();
        }
    }
}
