/*
 * Forwards a template page's JavaScript click and close calls to a TemplateAdListener; with a null
 * listener both calls do nothing.
 */
package ads.support.template.ad;

import android.webkit.JavascriptInterface;

import app.ads.sdk.internal.core.template.ad.TemplateAdRenderer;

/**
 * The object that a template ad's page calls: its clicks and its close go to the renderer's listener.
 */
public class TemplateJsBridge {
    public final TemplateAdRenderer.TemplateAdListener listener;

    public TemplateJsBridge(TemplateAdRenderer.TemplateAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only annotated methods are callable from the page's script, and WebView runs them on a
     * background thread, so the listener is called there and not on the main thread.
     */
    @JavascriptInterface
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @JavascriptInterface
    public void onAdClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
