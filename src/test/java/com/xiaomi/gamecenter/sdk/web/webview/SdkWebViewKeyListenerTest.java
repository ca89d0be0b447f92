/*
 * Builds a SdkWebView on the Robolectric application, loads two local urls, then feeds back-key
 * events through a SdkWebViewKeyListener. It reads the inner WebView's last loaded url from its
 * Robolectric shadow, and the listener's return value tells whether the key was consumed.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The back key on the SDK web view, through the key listener the view registers. */
@RunWith(RobolectricTestRunner.class)
public class SdkWebViewKeyListenerTest {

    private static boolean back(SdkWebView view, int action) {
        // A new listener is made on every call, so only state kept by the view carries over from
        // one key event to the next.
        return new SdkWebViewKeyListener(view).onKey(view.getWebView(), KeyEvent.KEYCODE_BACK,
                new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesToThePreviousSdkPageThenStops() {
        SdkWebView view = new SdkWebView(RuntimeEnvironment.getApplication());
        view.loadUrl("http://127.0.0.1/a");
        view.loadUrl("http://127.0.0.1/b");

        assertTrue(back(view, KeyEvent.ACTION_DOWN));
        // Going back shows up as a fresh load of the earlier url a.
        assertEquals("http://127.0.0.1/a", shadowOf(view.getWebView()).getLastLoadedUrl());
        // Key up is not handled; with no history left and nothing to go back to, the key is passed on.
        assertFalse(back(view, KeyEvent.ACTION_UP));
        assertFalse(back(view, KeyEvent.ACTION_DOWN));
    }

    @Test
    public void withoutSdkHistoryThePageGetsTheBackEvent() {
        SdkWebView view = new SdkWebView(RuntimeEnvironment.getApplication());
        // Switched off before either load, so the back key below is expected not to reload a.
        view.setHistoryEnabled(false);
        view.loadUrl("http://127.0.0.1/a");
        view.loadUrl("http://127.0.0.1/b");

        assertTrue(back(view, KeyEvent.ACTION_DOWN));
        // The key still counts as handled, but the last loaded url stays b, so no SDK-side
        // navigation took place.
        assertEquals("http://127.0.0.1/b", shadowOf(view.getWebView()).getLastLoadedUrl());
    }
}
