/*
 * Checks that AdMonitorTracker.rewriteUrls returns click URLs unchanged when no ad info is given
 * to fill them from.
 */
package app.ad.monitor;

import static org.junit.Assert.assertEquals;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorTrackerTest {
    @Test
    public void clickUrlsTrackedWithoutParamsAreKeptAsTheyAre() {
        AdMonitorTracker<BaseAdInfo> tracker = new AdMonitorTracker<>(RuntimeEnvironment.getApplication(), "t");
        List<String> urls = Arrays.asList("http://127.0.0.1/click?a=1", "http://127.0.0.1/click?b=2");
        // With null ad info, both URLs, with queries a=1 and b=2, come back equal to the input
        // list and in the same order.
        assertEquals(urls, tracker.rewriteUrls(null, urls));
    }
}
