/*
 * Hosts a WebView that loads a URL handed over in the launching Intent and reports a verified or
 * not-verified state to SettingsManager. onCreate finds the WebView and reads the URL.
 * configureWebView then turns on scripting, registers JsBridge and loads the page, or shows a
 * toast and finishes when no URL was given. Page script calls JsBridge.showDescription, and its
 * argument decides the verified flag and the state that is sent. Pausing the screen before a
 * successful call sends false from onPause.
 */
package com.selnobex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.sdk.bridge2.SettingsManager;

public class WebPageActivity extends AppCompatActivity {
    /**
     * Tag used by the Log2 call in JsBridge; its text is a decoded string.
     */
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 150);
    public WebView webView;
    public String targetUrl;
    /**
     * Written by JsBridge and reset in onCreate; onPause reads it to decide whether to report
     * failure.
     */
    public boolean verified = false;

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        //设置支持Js
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches showDescription through this object under a decoded name; the
        // interface is added before any loadUrl call, so the first page already sees it.
        webView.addJavascriptInterface(new JsBridge(), HexDecryptUtils.decrypt(new byte[]{}, 7));
        //android支持localStorage
        webView.getSettings().setDomStorageEnabled(true);
        //设置焦点
        webView.requestFocus();
        //设置支持手动控制屏幕大小变化
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // MIXED_CONTENT_NEVER_ALLOW exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The safe browsing setter exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        // With no URL the activity finishes, but the rest of this method still runs and attaches
        // the client to a WebView that loads nothing.
        if (targetUrl != null) {
            webView.loadUrl(targetUrl);
        } else {

            // Chooses the toast text by comparing the device locale's language, ignoring case,
            // with a decoded code; a match selects the first message.
            boolean zh = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 83));
            String msg = zh ? Base64DecryptUtils.decrypt(new byte[]{}, 108) : HexDecryptUtils.decrypt(new byte[]{}, 153);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            finish();
        }
        //设置WebViewClient类
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation in this same WebView and returns true, so links are not
                // handed to another app.
                view.loadUrl(url);
                // 返回值是true的时候表示app自己控制webView
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Loads a decoded URL into the view each time a page finishes, so every redirect
                // or later navigation triggers it again.
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    public final void initViews() {
        // The id refers to a view in the layout set in onCreate; this must run after
        // setContentView or findViewById returns null.
        webView = findViewById(2131296642);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492901);
        initViews();
        // The extra is read under a decoded key; when it is absent this is null and
        // configureWebView takes the toast-and-finish path.
        targetUrl = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 87));
        configureWebView();
        // The page loads asynchronously, so the bridge cannot have set the flag before this reset.
        verified = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends false on every pause until the page reports success; once verified, a pause sends
        // nothing.
        if (!verified) {
            SettingsManager.getInstance().dispatchState(false);
        }
    }

    /**
     * WebView calls these methods from its own background thread, not the main thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void showDescription(String str) {
            Log2.debugTag(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 160) + targetUrl + HexDecryptUtils.decrypt(new byte[]{}, 171) + str);
            // Success needs an exact, case-sensitive match with the decoded value; any other
            // string resets verified and reports false.
            if (str.equals(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
                verified = true;
                SettingsManager.getInstance().dispatchState(true);
            } else {
                verified = false;
                SettingsManager.getInstance().dispatchState(false);
            }
        }
    }
}
