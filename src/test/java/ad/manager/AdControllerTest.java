/*
 * Robolectric tests of AdController. Ad lists come from the static gzxypx.adLists map keyed by
 * tag, and a recording AdManager dispatcher logs each load and show into one shared calls list
 * that every assertion compares. The tests cover picking the first ad of a JSON list, refusing
 * empty or missing lists, the order of show and close callbacks to a slot and a state listener,
 * and the delay before an ad after a return from background. tearDown clears the map and removes
 * the dispatcher, because both are static and shared.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nativelib.gzxypx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private final List<String> calls = new ArrayList<>();
    private AdController controller;

    @Before
    public void setUp() {
        // getInstance4 gives the shared controller; the first test checks that it is the ad
        // manager's result handler, which is the route its results take.
        controller = AdController.getInstance4();
        AdManager.getManager().setDispatcher(new AdManager.AdDispatcher() {
            @Override
            public void loadAd(AdInfo adInfo) {
                calls.add("load " + adInfo.getAdId());
            }

            @Override
            public void showAd(AdInfo adInfo, AdViewHost host) {
                calls.add("show " + adInfo.getAdId());
            }

            @Override
            public void closeAd(AdInfo adInfo) {
            }

            @Override
            public void destroyAd(AdInfo adInfo) {
            }
        });
    }

    @After
    public void tearDown() {
        gzxypx.adLists.clear();
        AdManager.getManager().setDispatcher(null);
    }

    @Test
    public void showAdHandsTheFirstAdOfTheNativeListToTheDispatcher() {
        assertTrue("the controller receives the ad manager's results", AdManager.getManager().getResultHandler() == controller);
        // Two ads under "level_end"; only the first, id 41, is expected to be loaded.
        gzxypx.adLists.put("level_end", "[{\"id\":\"41\",\"name\":\"level_end\"},{\"id\":\"42\"}]");

        assertTrue(controller.showAd("level_end", 2, 0, 0, 0));

        assertEquals("[load 41]", calls.toString());
    }

    @Test
    public void showAdWithAnEmptyOrMissingAdListShowsNothing() {
        gzxypx.adLists.put("level_end", "[]");
        // An empty JSON array and a tag with no entry in the map both give false and reach no
        // dispatcher method.
        assertFalse(controller.showAd("level_end", 0, 0, 0, 0));
        assertFalse(controller.showAd("no_list_for_this_tag", 0, 0, 0, 0));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void slotAndStateListenerHearShowThenCloseOfTheirAd() {
        final AdInfo ad = new AdInfo();
        AdSlot slot = new AdSlot();
        slot.loadedAd = ad;
        slot.callback = new RecordingSlotCallback();
        controller.addAdItem(slot);
        // The state listener is keyed to this ad in the shared AdRegistry; listenersByHash must be
        // empty again after the close.
        AdRegistry.getShared().addStateListener(ad, new RecordingStateListener());

        controller.handleAdShow(ad);
        ad.setState(AdInfo.STATE_CLOSED);
        // Once the state is set to closed, handleAdEvent delivers the close. In both steps the
        // registry listener is heard before the slot, and the closed ad's slot leaves adItems.
        controller.handleAdEvent(ad);

        assertEquals("[listener shown, slot shown, listener closed, slot closed]", calls.toString());
        assertFalse("a closed ad's slot is released", controller.adItems.contains(slot));
        assertTrue(AdRegistry.getShared().listenersByHash.isEmpty());
    }

    @Test
    public void returnFromBackgroundRequestsAnAdOnlyAfterTheStartDelay() {
        // The static switch is on for this test only and is restored in finally, so a failed
        // assertion cannot leave it on.
        gzxypx.resumeAdEnabled = true;
        try {
            controller.timedOut = false;
            controller.backgroundStartTime = System.currentTimeMillis();
            controller.pendingBackgroundCheck = true;
            int released = gzxypx.releaseCount;
            // Background start just now: checkResume must neither time out nor change
            // releaseCount.
            controller.checkResume();
            assertFalse(controller.timedOut);
            assertEquals(released, gzxypx.releaseCount);

            // Started 16 seconds ago: the check times out and releaseCount rises by exactly one,
            // so the start delay lies above zero and at most 16000 ms.
            controller.backgroundStartTime = System.currentTimeMillis() - 16000;
            controller.pendingBackgroundCheck = true;
            controller.checkResume();
            assertTrue(controller.timedOut);
            assertEquals(released + 1, gzxypx.releaseCount);
        } finally {
            gzxypx.resumeAdEnabled = false;
        }
    }

    /**
     * Each slot callback appends its own label, so the list's order shows the order in which the
     * controller called them.
     */
    private class RecordingSlotCallback implements AdSlot.AdSlotCallback {
        @Override public void onLoaded() { calls.add("slot loaded"); }
        @Override public void onError(EventPayload d) { calls.add("slot error"); }
        @Override public void onShow() { calls.add("slot shown"); }
        @Override public void onShowFailed(EventPayload s) { calls.add("slot show failed"); }
        @Override public void onClick() { calls.add("slot clicked"); }
        @Override public void onClose() { calls.add("slot closed"); }
        @Override public void onReward() { calls.add("slot reward"); }
        @Override public void onResult(boolean loaded) { calls.add("slot result"); }
    }

    private class RecordingStateListener implements AdRegistry.AdStateListener {
        @Override public void onLoaded(AdInfo adHolder) { calls.add("listener loaded"); }
        @Override public void onShown(AdInfo adHolder) { calls.add("listener shown"); }
        @Override public void onClosed(AdInfo adHolder) { calls.add("listener closed"); }
        @Override public void onClicked(AdInfo adHolder) { calls.add("listener clicked"); }
        @Override public void onRewarded(AdInfo adHolder, EventPayload sdkLog) { calls.add("listener rewarded"); }
    }
}
