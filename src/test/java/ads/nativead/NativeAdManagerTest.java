/*
 * Checks two null cases in native ad handling: an ad with an id but null content is not
 * dispatched, and a click event without a view is dropped.
 */
package ads.nativead;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import ad.manager.AdInfo;
import ad.manager.NativeAdProxy;
import ads.support.device.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
    }

    /**
     * Builds an AdInfo whose parameter map holds only the id.
     */
    static AdInfo ad(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_ID, id);
        return new AdInfo(params);
    }

    @Test
    public void adWithoutContentIsNotRouted() {
        assertFalse(NativeAdProxy.getInstance().dispatchNativeAd(ad("32"), null));
    }

    @Test
    public void aClickForAnAdWithoutAViewIsIgnored() {
        // There is no assertion; the test passes as long as this event with a null view does not
        // throw.
        new NativeAdManager().eventCallBack(32, 1, null);
    }
}
