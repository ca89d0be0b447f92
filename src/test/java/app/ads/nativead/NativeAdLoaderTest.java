/*
 * Exercises the two ways the native ad path ends. handleAds turns the first ad of an answer into
 * NativeAdData for the load listener and binds that ad to the loader's binder, while an empty
 * answer becomes a failure code. Separately, the shared AdLoader reports an error to a request's
 * callback at once when no network is active. The listener sorts what it hears into two lists that
 * the assertions compare.
 */
package app.ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.callback.AdLoadCallback;
import ads.support.device.AppGlobals;
import app.ads.loader.AdLoader;
import app.error.ErrorInfo;
import app.net.payload.JsonLogEntry;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private final List<NativeAdData> loaded = new ArrayList<>();
    private final List<Integer> failed = new ArrayList<>();
    /**
     * Keeps the loaded data in one list, but only the error code of each failure in the other, so
     * failures compare as plain integers.
     */
    private final NativeAd.NativeAdLoadListener listener = new NativeAd.NativeAdLoadListener() {
        @Override
        public void onAdLoadSuccess(NativeAdData data) {
            loaded.add(data);
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMsg) {
            failed.add(errorCode);
        }
    };

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstAdOfTheAnswerIsHandedOutAsNativeData() {
        NativeAdLoader loader = new NativeAdLoader();
        loader.loadListener = listener;
        // Gson builds the ad straight from JSON, so only its title and summary fields are set.
        BaseAdInfo ad = new Gson().fromJson("{\"title\":\"T\",\"summary\":\"S\"}", BaseAdInfo.class);
        loader.handleAds(Collections.singletonList(ad));
        assertEquals(1, loaded.size());
        assertEquals("T", loaded.get(0).getTitle());
        // The binder holds the same BaseAdInfo that was just handed out, compared with equals.
        assertEquals(ad, loader.binder.adInfo);
        // An empty answer yields no data: loaded stays at one item and the listener gets error
        // code 2001 exactly once.
        loader.handleAds(Collections.<BaseAdInfo>emptyList());
        assertEquals(Collections.singletonList(2001), failed);
    }

    @Test
    public void requestWithoutNetworkFailsAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the ConnectivityManager reports the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        final List<ErrorInfo> errors = new ArrayList<>();
        // The entry's origin is the callback that onResult reports to, and its tag names the ad
        // position.
        JsonLogEntry entry = new JsonLogEntry();
        entry.tag = "pos";
        entry.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> items) {
            }

            @Override
            public void onError(ErrorInfo error) {
                errors.add(error);
            }
        };
        // Called directly with no earlier request, the error reaches onError before onResult
        // returns, so the list can be checked straight after.
        AdLoader.getInstance().onResult(entry);
        assertEquals(1, errors.size());
        assertNotNull(errors.get(0).getErrorMsg());
    }
}
