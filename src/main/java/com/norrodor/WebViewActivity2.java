/*
 * Shows one web page in a WebView, loaded from a URL passed in the launching intent, with a
 * loading view, an error panel with a retry button and a title bar. PageClient shows and hides the
 * loading and error views through the shared hasError flag, and sends URLs that match neither of
 * two prefixes to outside activities. WebChromeHandler records progress, shows JavaScript alerts
 * as native dialogs, fills the title bar, and passes file-chooser requests to openFileChooser; the
 * result returns through onActivityResult and the stored filePathCallback. DownloadHandler asks
 * the user before handing a download to DownloadManager2, and page script reports results to the
 * caller through RewardBridge.
 */
package com.norrodor;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.download.task.DownloadManager2;
import app.share.ShareInfo;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {
    public WebView webView;
    /**
     * Pending chooser callback: it is stored by onShowFileChooser, and onActivityResult answers it
     * and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code 36865, which lets onActivityResult tell the chooser's result apart from any
     * other activity result.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 0x9001;
    public View loadingView = null;
    /**
     * Holds 0 or 1. Both onReceivedError overloads set it to 1, and only the retry click resets it
     * to 0; onPageFinished reads it to decide whether the error panel stays visible.
     */
    public int hasError = 0;
    public RelativeLayout errorLayout;
    public TextView retryView;
    /**
     * Last value passed to onProgressChanged; WebChromeClient reports it in the range 0 to 100.
     */
    public int progress;

    /**
     * Builds an intent from an action, a category and a MIME type, and wraps it in a system
     * chooser. Its result comes back to onActivityResult under FILE_CHOOSER_REQUEST_CODE. It is
     * called only after filePathCallback has been stored.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 248));
        intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 172));
        intent.setType(Base64DecryptUtils.decrypt(new byte[]{}, 216));
        startActivityForResult(Intent.createChooser(intent, HexDecryptUtils.decrypt(new byte[]{}, 90)), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 98) + requestCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 185);
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 157), message);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
                if (this.filePathCallback == null) {
                    return;
                }
                // If the chooser returns no intent, the array still has one element, and that
                // element is null.
                Uri resultUri = (data == null ? null : data.getData());
                this.filePathCallback.onReceiveValue(new Uri[]{
                        resultUri
                });
            } else {
                return;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (this.filePathCallback == null) {
                return;
            }
            // Passing null tells the WebView that the file chooser was cancelled.
            this.filePathCallback.onReceiveValue(null);
        } else {
            return;
        }
        // Clearing the field stops a later result from answering the same callback a second time.
        this.filePathCallback = null;
    }
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language;
        WebViewClient webViewClient = new PageClient();
        WebChromeClient webChromeClient = new WebChromeHandler();
        DownloadListener downloadListener = new DownloadHandler();
        setContentView(R.layout.activity_webview2);
        this.getPackageName();
        loadingView = super.findViewById(R.id.loading);
        errorLayout = super.findViewById(R.id.error_layout);
        retryView = super.findViewById(R.id.retry);
        // The error panel stays hidden until one of the onReceivedError overloads or
        // onPageFinished shows it.
        errorLayout.setVisibility(View.GONE);
        TextView gold = super.findViewById(R.id.gold);
        language = this.getResources().getConfiguration().locale.getLanguage();
        // The label text is replaced only when the locale's language code differs from the
        // compared code.
        if (gold != null && (!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 73)))) {
            gold.setText(Base64DecryptUtils.decrypt(new byte[]{}, 251));
        }
        webView = super.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are needed by the page and by RewardBridge. File access from
        // file URLs is off, mixed content is never allowed from Lollipop on, and Safe Browsing is
        // enabled from O on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = this.getIntent();
        // The intent carries three extras: the page URL, a button style and a title. A null URL
        // triggers the toast and finish branch below.
        final String url = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 4));
        String buttonStyle = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 252));
        String currentTitle = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 171));
        if (!TextUtils.isEmpty(currentTitle) && (currentTitle.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138)) || currentTitle.equals(HexDecryptUtils.decrypt(new byte[]{}, 190)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        int orientation = this.getResources().getConfiguration().orientation;
        // The landscape branch does nothing. Text zoom changes only in portrait, and only when the
        // title matches a third value.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(currentTitle) && currentTitle.equals(HexDecryptUtils.decrypt(new byte[]{}, 157))) {
                // Text zoom scales with the screen width relative to an 860px design width
                float showDisplayWidth = this.getResources().getDisplayMetrics().widthPixels;
                float designWidth = 860;
                float scale = showDisplayWidth / designWidth;
                // Example: a width of 1080 px gives 1080/860 = 1.2558, which rounds half-up to
                // 1.26, so the text zoom is 315 percent. A width of 720 px gives 0.84 and 210
                // percent.
                double resultScale = new BigDecimal(scale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The int cast truncates any fractional part of the product.
                int fontSize = (int) (resultScale * 250.0);
                webSettings.setTextZoom(fontSize);
            }
        }

        if (url != null) {
            webView.loadUrl(url);
        } else {
            // finish() only schedules the close, so the setup below still runs with a null url.
            // The retry listener handles this by checking the url with TextUtils.isEmpty.
            Toast.makeText(this, (this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 74))) ? Base64DecryptUtils.decrypt(new byte[]{}, 62) : Base64DecryptUtils.decrypt(new byte[]{}, 88), Toast.LENGTH_SHORT).show();
            this.finish();
        }
        String loadStr = Base64DecryptUtils.decrypt(new byte[]{}, 100) + url;
        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 171), loadStr);
        // The retry button fades in over 300 ms, hides the error panel, shows the loading view and
        // reloads the original URL.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                anim.setDuration(300);
                anim.start();
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // The flag is reset before the reload so that a successful load finishes
                        // without onPageFinished reopening the error panel.
                        hasError = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);
        // Exposes RewardBridge to page script under a fixed name. Script can call only the methods
        // annotated with @JavascriptInterface.
        webView.addJavascriptInterface(new RewardBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 224));

        // The title bar gets the intent title here. onReceivedTitle later fills it only when its
        // own title extra is empty.
        if (currentTitle != null) {
            TextView titleBar = super.findViewById(R.id.dialog_title);
            titleBar.setText(currentTitle);
        }
        // When a button style is given, the free-get button is removed and the WebView is
        // stretched to fill the space below title_bar. The BELOW rule takes effect only if the
        // WebView's parent is a RelativeLayout.
        if (buttonStyle != null) {
            ImageButton btn = super.findViewById(R.id.btn_freeget);
            if (btn != null) {
                ViewGroup parent = (ViewGroup) btn.getParent();
                if (parent != null) {
                    parent.removeView(btn);
                }
                RelativeLayout.LayoutParams adParams;
                adParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                adParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                adParams.setMargins(0, 0, 0, 0);

                webView.setLayoutParams(adParams);
            }
        }
    }

    /**
     * Back always closes the activity and never steps back through the WebView's history. Any
     * result set earlier, for example by RewardBridge, is returned unchanged.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is sent to onBackPressed and consumed, so the default key handling
            // never runs for it.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;

            default:
                return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * Returns result code 2 with no data. giveReward also uses code 2 but adds an extra.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * These methods only record a result; nothing here finishes the activity except goback. Each
     * call replaces any result set earlier, so the last call before the activity closes wins.
     */
    public final class RewardBridge {
        @JavascriptInterface
        public void giveReward(String rewardCode) {
            Intent intent = new Intent();
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 122), rewardCode);
            setResult(2, intent);
        }

        @JavascriptInterface
        public void jumpTo(String tag) {
            Intent intent = new Intent();
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 12), tag);
            // Result code 3 carries the tag string that the page passed in.
            setResult(3, intent);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

    }

    /**
     * mDialog is non-null while the confirmation dialog is open, so at most one dialog is shown at
     * a time.
     */
    public class DownloadHandler implements DownloadListener {
        public String pURL;

        public Dialog mDialog;

        public final void MenDialog(String URL) {
            // pURL is updated even while a dialog is already open, so confirming downloads the
            // most recently requested URL.
            pURL = URL;
            if (mDialog == null) {
                String titleText = HexDecryptUtils.decrypt(new byte[]{}, 124);
                String msgText = HexDecryptUtils.decrypt(new byte[]{}, 30);
                String okText = Base64DecryptUtils.decrypt(new byte[]{}, 183);
                String cancelText = HexDecryptUtils.decrypt(new byte[]{}, 241);
                String language = getResources().getConfiguration().locale.getLanguage();
                // The texts start as one set and are swapped for a second set when the device
                // language differs from the compared code.
                if (!(language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 70)))) {
                    titleText = HexDecryptUtils.decrypt(new byte[]{}, 204);
                    msgText = HexDecryptUtils.decrypt(new byte[]{}, 83);
                    okText = HexDecryptUtils.decrypt(new byte[]{}, 118);
                    cancelText = HexDecryptUtils.decrypt(new byte[]{}, 182);
                }
                // show() returns the dialog being displayed. The positive button, the negative
                // button and cancel each clear mDialog so that the next download request builds a
                // fresh dialog.
                mDialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(titleText).setMessage(msgText).setPositiveButton(okText,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.MenDown(pURL);
                                mDialog = null;
                            }
                        }).setNegativeButton(cancelText,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDialog = null;
                            }
                        }).setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mDialog = null;
                            }
                        }).show();
                // Taps outside the dialog do not dismiss it. The back key still cancels it, and
                // that goes through the OnCancelListener.
                mDialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * The task takes the download URL from info.imageUrl and its title from info.url, which is
         * chosen by device language. The referer ends with the current time in milliseconds, so
         * each task gets a different value.
         */
        public final void MenDown(String URL) {
            ShareInfo info = new ShareInfo();
            info.level = 0;
            info.position = 0;
            info.style = 1;
            String language = getResources().getConfiguration().locale.getLanguage();
            info.url = (language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 146))) ? Base64DecryptUtils.decrypt(new byte[]{}, 110) : Base64DecryptUtils.decrypt(new byte[]{}, 194);
            info.imageUrl = URL;
            info.count = 0;
            DownloadManager2 manager = DownloadManager2.getInstance(WebViewActivity2.this);
            DownloadManager2.TaskConfig config = new DownloadManager2.TaskConfig(info.imageUrl);
            config.setTitle(info.url);
            config.setReferer(HexDecryptUtils.decrypt(new byte[]{}, 185) + System.currentTimeMillis());
            manager.addTask(config);
        }

        @Override
        public void onDownloadStart(final String url, String useragent, String contentDisposition, String mimetype, long contentLength) {
            // Only the URL is used. The download starts only if the user confirms in MenDialog.
            this.MenDialog(url);
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 56));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Loading the replacement error content fires onPageStarted, which hides the panel, so
            // the panel is shown again here while hasError is 1.
            if (hasError == 1 && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 217));
            // Each page start hides the error panel and shows the loading view.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String messge = HexDecryptUtils.decrypt(new byte[]{}, 220) + description;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 193), messge);
            // Marks the error state, hides the loading view, loads replacement content in place of
            // the failed page, and shows the error panel.
            hasError = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                String containUrl = Base64DecryptUtils.decrypt(new byte[]{}, 254);
                view.loadUrl(containUrl);
                webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 198)
                        + Base64DecryptUtils.decrypt(new byte[]{}, 141));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors for images, scripts and other subresources are ignored; only a failed
            // main-frame load switches to the error state.
            if (!request.isForMainFrame()) {
                return;
            }
            String errMessage = Base64DecryptUtils.decrypt(new byte[]{}, 190) + error;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 250), errMessage);
            hasError = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                String containUrl = Base64DecryptUtils.decrypt(new byte[]{}, 48);
                view.loadUrl(containUrl);
                webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 132)
                        + Base64DecryptUtils.decrypt(new byte[]{}, 81));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 99));
            // Every navigation first hides the error panel.
            errorLayout.setVisibility(View.GONE);
            // A URL that starts with neither prefix is handed to another activity, and returning
            // true keeps it out of this WebView. If startActivity throws, for example when no
            // activity can handle the URL, returning false lets the WebView try to load it. URLs
            // that match a prefix load here.
            if (!url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 193)) && !url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent webIntent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 244), uri);
                    startActivity(webIntent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }

    public class WebChromeHandler extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String printMsg = HexDecryptUtils.decrypt(new byte[]{}, 3) + newProgress;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 222), printMsg);
            progress = newProgress;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String printMsg = HexDecryptUtils.decrypt(new byte[]{}, 151) + message;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 248), printMsg);
            String titleText = HexDecryptUtils.decrypt(new byte[]{}, 131);
            String nextText = HexDecryptUtils.decrypt(new byte[]{}, 138);
            String language = getResources().getConfiguration().locale.getLanguage();
            // The button label and title start as one set and are swapped when the device language
            // differs from the compared code.
            if (!(language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 50)))) {
                titleText = Base64DecryptUtils.decrypt(new byte[]{}, 73);
                nextText = Base64DecryptUtils.decrypt(new byte[]{}, 219);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(titleText).setMessage(message).setPositiveButton(nextText, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 3) + keyCode + HexDecryptUtils.decrypt(new byte[]{}, 23) + event;
                    Log.v(HexDecryptUtils.decrypt(new byte[]{}, 138), logMessage);
                    // Returning true consumes every key, back included, so with
                    // setCancelable(false) the dialog closes only through its button.
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed straight away, so page script continues without waiting for
            // the user to close the dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                    HexDecryptUtils.decrypt(new byte[]{}, 76));
            // The callback must be stored before the chooser opens, because onActivityResult
            // answers through it. Returning true tells the WebView this activity will deliver the
            // result.
            WebViewActivity2.this.filePathCallback = filePathCallback;
            WebViewActivity2.this.openFileChooser();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String printMsg = HexDecryptUtils.decrypt(new byte[]{}, 204) + title;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 51), printMsg);
            String intentTitle = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 28));
            TextView titleBar = WebViewActivity2.this.findViewById(R.id.dialog_title);
            // The page title fills the title bar only when the intent's title extra is missing or
            // empty.
            if (intentTitle != null && intentTitle.length() != 0) {
                return;
            }
            titleBar.setText(title);
        }
    }
}
