/*
 * Hosts a WebView filling this frame layout to render HTML ad templates. The constructor builds
 * and configures the WebView. loadHtml swaps the JavaScript bridge and loads the markup, capturing
 * the listener set at that moment, so the listener must be set before loading. Detaching destroys
 * the WebView and nulls it, so loadHtml must not be called after detach.
 */
package ad.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ads.sdk.internal.core.template.ad.TemplateAdRenderer;
import ads.support.template.ad.TemplateJsBridge;

public class TemplateWebView extends EventRecordFrameLayout {
    public WebView webView;
    public TemplateAdRenderer.TemplateAdListener templateListener;

    public TemplateWebView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The application context keeps the WebView from holding a reference to the activity.
        webView = new WebView(context.getApplicationContext());
        // Field initializers run before the constructor body, so webViewClient is already set
        // here; with a client set, link navigation stays inside this WebView.
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        settings.setAllowFileAccess(false);

        // Transparent so whatever lies behind this layout shows through pages without a
        // background.
        webView.setBackgroundColor(Color.TRANSPARENT);

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }


    public void loadHtml(String html) {
        // Null or empty markup is ignored, leaving the current page shown.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // 先移除已注入的 JS 接口，再注入模板接口
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 64));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 87));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 131));

        // A fresh bridge is built on each load from the current listener; changing the listener
        // later does not reach a page already loaded.
        TemplateJsBridge jsBridge = new TemplateJsBridge(templateListener);
        webView.addJavascriptInterface(jsBridge, HexDecryptUtils.decrypt(new byte[]{}, 167));

        // No base URL or history URL is given, so the page has no origin of its own.
        webView.loadDataWithBaseURL(null, html, HexDecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 137), null);
    }


    public void setTemplateUIControllerAdListener(TemplateAdRenderer.TemplateAdListener templateListener) {
        this.templateListener = templateListener;
    }

    public WebViewClient webViewClient = new WebViewClient() {
    };


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Takes the WebView out of this layout before it is destroyed.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field means destroy runs at most once, and a later attach does not
            // build a new WebView.
            webView = null;
        }
    }
}
