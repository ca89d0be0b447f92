/*
 * Robolectric tests of AdClickHandler and the install-popup path. The handler gets an
 * AdMonitorTracker whose trackEvent only records AdEvents, so tests see which event a click or
 * download produced. Started activities are read from the application's shadow. The click tests go
 * through handleClick, and the download test calls downloadCallback by hand. The popup tests feed
 * ACTION_PACKAGE_ADDED intents to InstallReceiver and inspect PopupAdManager's scheduled popups,
 * which live in a singleton shared across tests.
 */
package adsdk.internal.core.shared.components.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adsdk.core.impl.base.common.popup.InstallReceiver;
import adsdk.core.impl.base.common.popup.PopupAdManager;
import ads.support.device.AppGlobals;
import app.ad.monitor.AdMonitorTracker;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    Application app;
    /**
     * Synchronized, since tests poll this list while events can be added from another thread.
     */
    final List<AdEvent> events = Collections.synchronizedList(new ArrayList<AdEvent>());
    AdClickHandler<BaseAdInfo> handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
        AdMonitorTracker<BaseAdInfo> tracker = new AdMonitorTracker<BaseAdInfo>(app, "test") {
            @Override
            public void trackEvent(AdEvent event, BaseAdInfo adInfo) {
                events.add(event);
            }
        };
        handler = new AdClickHandler<>(app, tracker);
    }

    static BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    /**
     * Returns the next Intent an activity was started with. It polls up to 100 times at 20 ms,
     * because the start may happen asynchronously, and returns null if none arrives within about
     * two seconds.
     */
    private Intent nextStarted() throws InterruptedException {
        ShadowApplication shadowApp = shadowOf(app);
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowApp.getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void clickOnAWebAdOpensItsLandingPageOnceWithinASecond() throws Exception {
        BaseAdInfo web = ad("{\"id\":11,\"landingPageUrl\":\"https://example.com/landing\"}");
        handler.handleClick(web);
        // The second click on the same ad comes within the handler's one-second window. So only
        // one page and one H5 launch event are expected.
        handler.handleClick(web);
        Intent page = nextStarted();
        assertNotNull(page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The handler starts activities from the application context, and Android needs
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(List.of(AdEvent.APP_H5_LAUNCH_START), events);
        // A second two-second poll finds nothing, which shows the duplicate click was dropped, not
        // just delayed.
        assertNull(nextStarted());
    }

    @Test
    public void deeplinkOfAnAdIsLaunchedBeforeItsLandingPage() throws Exception {
        BaseAdInfo linked = ad("{\"id\":12,\"deeplink\":\"game://open/12\",\"landingPageUrl\":\"https://example.com/12\"}");
        handler.handleClick(linked);
        Intent intent = nextStarted();
        assertNotNull(intent);
        // The first Intent carries the deeplink URI, so the landing page is not the first thing
        // opened.
        assertEquals(Uri.parse("game://open/12"), intent.getData());
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The success event is polled for separately, since it can arrive after the activity
        // start.
        assertEquals(List.of(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK), events);
    }

    @Test
    public void startedDownloadLeadsToTheInstallPopupWhenThePackageArrives() {
        BaseAdInfo app2 = ad("{\"id\":13,\"targetType\":2,\"packageName\":\"com.example.other\","
                + "\"popupActivate\":true,\"parameters\":{\"popStyle\":\"A\"}}");
        // The ad is set on the handler directly and the download-start callback is called by hand
        // with null, so no real download runs.
        handler.adInfo = app2;
        handler.downloadCallback.onDownloadStart(null);
        assertEquals(List.of(AdEvent.APP_START_DOWNLOAD), events);

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        // The receiver is called directly with a package URI that matches the ad. Afterwards a
        // popup is scheduled under ad id 13, and the package no longer has a pending ad.
        new InstallReceiver().onReceive(app, added);
        assertTrue(PopupAdManager.getScheduledPopups(PopupAdManager.getInstance()).containsKey(13L));
        assertNull(PopupAdManager.getInstance().removePendingAd("com.example.other"));
    }

    @Test
    public void installOutsideTheWindowOrOfAnotherPackageSchedulesNoPopup() {
        PopupAdManager popups = PopupAdManager.getInstance();
        BaseAdInfo late = ad("{\"id\":14,\"packageName\":\"com.example.late\",\"popupActivate\":true,\"parameters\":{}}");
        // A download start time two days back, 2 × 24 × 3600 × 1000 = 172,800,000 ms, is expected
        // to fall outside the window in which an install still schedules a popup.
        late.setDownloadStartTime(System.currentTimeMillis() - 2L * 24 * 3600 * 1000);
        popups.addPendingAd(late);
        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.late")));
        // An install of a package with no pending ad must not schedule anything either.
        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.unknown")));
        assertFalse(PopupAdManager.getScheduledPopups(popups).containsKey(14L));
    }

    @Test
    public void clicksWithoutAnAdAreRefused() {
        // A null ad is refused up front, and handling a null click records no event.
        assertFalse(handler.shouldHandleClick(null, null));
        handler.handleClick(null, null);
        assertTrue(events.isEmpty());
    }
}
