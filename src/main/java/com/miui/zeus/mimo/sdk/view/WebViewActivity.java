/*
 * Reads each intent extra by its value type, not its key. It resolves the page url, preferring an
 * extra url over the ad's landing page, and closes at once if there is none. It then shows the
 * page in a WebView with JavaScript and DOM storage on. http(s) links stay inside the WebView, and
 * other schemes go to the system. Back steps through the page history before closing, and
 * onDestroy releases the WebView.
 */
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.support.cache.AdInfoCache;

/**
 * 广告落地页：由点击处理启动，extras 为广告 id（long）、落地页地址与来源（String）。
 * extras 的键名在调用方是加密字符串，这里按值的类型读取：long 为广告 id，
 * 网址形式的字符串为落地页地址，其余字符串为来源；未带地址时用广告的落地页地址。
 */
public class WebViewActivity extends Activity {
    public BaseAdInfo adInfo;
    public String url;
    public String source;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays -1 when no Long extra is present, and that id is still passed to the cache lookup.
        long adId = -1;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle keys have no set order. With several Longs the last one read wins; with
            // several URL strings the first is the url and the rest overwrite source.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Long) {
                    adId = (Long) value;
                } else if (value instanceof String) {
                    // isNetworkUrl accepts only http and https, so other strings, including other
                    // schemes, go into source.
                    if (URLUtil.isNetworkUrl((String) value) && url == null) {
                        url = (String) value;
                    } else {
                        source = (String) value;
                    }
                }
            }
        }
        adInfo = AdInfoCache.get(adId);
        // An extra url takes precedence; the ad's landing page is only a fallback.
        if (TextUtils.isEmpty(url) && adInfo != null) {
            url = adInfo.getLandingPageUrl();
        }
        // Closes without showing anything when neither the extras nor the ad give a url.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Returning false lets the WebView load http(s) links itself.
                if (URLUtil.isNetworkUrl(uri.toString())) {
                    return false;
                }
                // A scheme with no handling app throws; the error is swallowed and true is still
                // returned, so the WebView does not try to load it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception ignored) {
                }
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and closes the activity only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early without a url.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
