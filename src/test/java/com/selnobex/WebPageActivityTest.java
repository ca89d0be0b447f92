package com.selnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sdk.bridge2.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    @Test
    public void leavingThePageUnverifiedReportsFailureAndAWrongAnswerToo() {
        final List<Boolean> states = new ArrayList<>();
        SettingsManager.getInstance().setListener(new SettingsManager.StateListener() {
            @Override
            public void onStateChanged(boolean state) {
                states.add(state);
            }
        });
        Intent intent = new Intent().putExtra(HexDecryptUtils.decrypt(new byte[]{}, 87), "http://127.0.0.1/verify");
        ActivityController<WebPageActivity> controller = Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        WebPageActivity activity = controller.get();
        assertNotNull(activity.webView);

        activity.new JsBridge().showDescription("not the expected answer");
        controller.pause();
        assertEquals(2, states.size());
        assertEquals(Boolean.FALSE, states.get(0));
        assertEquals(Boolean.FALSE, states.get(1));
        SettingsManager.getInstance().setListener(null);
    }

    @Test
    public void theVerificationPageLoadsNoInsecureContentIntoASecurePage() {
        Intent intent = new Intent().putExtra(HexDecryptUtils.decrypt(new byte[]{}, 87), "https://example.com/verify");
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
    }
}
