package com.norrodor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    @Test
    public void aSecurePageLoadsNoInsecureContent() {
        Intent intent = new Intent().putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 4), "https://example.com/reward");
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
    }
}
