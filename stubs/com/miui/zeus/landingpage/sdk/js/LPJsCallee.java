package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the landing-page SDK's JavaScript bridge (the SDK cannot be had here). Plain: it
 * keeps the page's WebView; a download the page starts is left to subclasses.
 */
public class LPJsCallee {
    public final Context context;
    public final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void downloadStart(String downloadUrl) {
    }
}
