/*
 * Drives the template ad Placeholder through load, show and close. handleAdLoaded stores an ad,
 * and showAd puts that ad's template HTML into a TemplateWebView inside the given container. The
 * web view's listener then passes click and close on to the interaction listener, and close also
 * removes the view. A second test checks that loadAd with no active network reports a failure to
 * the load listener.
 */
package app.ads.sdk.internal.core.template.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.template.web.TemplateWebView;
import ads.support.device.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderTest {
    /**
     * Both listeners append to this one list, so the order of all callbacks can be compared as a
     * single string.
     */
    private final List<String> events = new ArrayList<>();
    private final TemplateAd.TemplateAdLoadListener loadListener = new TemplateAd.TemplateAdLoadListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMsg) {
            events.add("failed");
        }
    };
    private final TemplateAd.TemplateAdInteractionListener interactionListener = new TemplateAd.TemplateAdInteractionListener() {
        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }
    };

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadedTemplateIsShownInTheContainerUntilItsPageClosesIt() {
        Placeholder placeholder = new Placeholder();
        placeholder.loadListener = loadListener;
        // Handing the parsed ad to handleAdLoaded skips any network request, and the load listener
        // records "loaded" here.
        placeholder.handleAdLoaded(new Gson().fromJson("{\"template\":\"<p>ad</p>\"}", BaseAdInfo.class));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        placeholder.showAd(container, interactionListener);

        // showAd adds the TemplateWebView as the container's first child.
        TemplateWebView view = (TemplateWebView) container.getChildAt(0);
        // Robolectric's shadow records the last loadDataWithBaseURL call, whose data must be the
        // template HTML exactly as given.
        assertEquals("<p>ad</p>", shadowOf(view.webView).getLastLoadDataWithBaseURL().data);
        view.templateListener.onAdClick();
        // A close from the page removes the view, leaving 0 children, and dismissal is reported
        // after the click.
        view.templateListener.onAdClose();
        assertEquals(0, container.getChildCount());
        assertEquals("[loaded, click, dismissed]", events.toString());
    }

    @Test
    public void loadWithoutNetworkReportsTheFailureToTheListener() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device looks offline to loadAd.
        shadowOf(cm).setActiveNetworkInfo(null);
        new Placeholder().loadAd("pos", loadListener);
        // Only the presence of "failed" is checked, not the error code or any other events.
        assertTrue(events.contains("failed"));
    }
}
