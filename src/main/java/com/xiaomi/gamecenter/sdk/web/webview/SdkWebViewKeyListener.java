/*
 * Handles key presses on an SdkWebView so that the back key steps back through page history before
 * leaving the page. A back-key press first goes to the patch proxy. Otherwise, when history is
 * disabled, the wrapper is told to send its back event. When history is enabled, the wrapper's own
 * history manager is tried before the embedded WebView's back stack. The key is consumed whenever
 * one of these steps acts, and other keys and key releases pass on.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class SdkWebViewKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public SdkWebViewKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // A patch registered in changeQuickRedirect may take over this call; if it reports
        // support, its Boolean result is returned as is and none of the code below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if(proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            // back key pressed down
            if(event.getAction() == 0 && keyCode == 4) {
                // With history disabled the back press is handed to the wrapper's own back event
                // and always consumed, so neither history stack is touched.
                if(!SdkWebView.isHistoryEnabled(this.webView)) {
                    Logger.e(Base64DecryptUtils.decrypt(new byte[0], 206));
                    this.webView.sendBackEvent(Base64DecryptUtils.decrypt(new byte[0], 240));
                    return true;
                }

                Logger.e(HexDecryptUtils.decrypt(new byte[0], 117), HexDecryptUtils.decrypt(new byte[0], 200));
                Logger.e(Base64DecryptUtils.decrypt(new byte[0], 245));
                // An empty or null entry means the manager has nothing to go back to, so the
                // WebView's own back stack is tried next.
                String historyEntry = this.webView.historyManager.gobackHistory();
                Logger.e(HexDecryptUtils.decrypt(new byte[0], 198) + historyEntry);
                if(!TextUtils.isEmpty(historyEntry)) {
                    this.webView.loadHistoryEntry(historyEntry);
                    return true;
                }

                if(this.webView.getWebView().canGoBack()) {
                    this.webView.getWebView().goBack();
                    return true;
                }
            }

            // Returning false lets other listeners and the default key handling see the event, for
            // example the back key's release.
            return false;
        }
    }
}
