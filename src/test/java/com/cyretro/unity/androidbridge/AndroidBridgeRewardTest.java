/*
 * Records every UnityRewardedVideoListener call that AndroidBridge.showRewardedVideo makes. A
 * dynamic proxy stores the called method names in order. Ad entries come from gzxypx.adLists,
 * keyed by slot name, and the reward outcome is read from the static DuckApp.isPlayerRewardVideo.
 */
package com.cyretro.unity.androidbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nativelib.gzxypx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import celb.DuckApp;

// The game's rewarded-video call through AndroidBridge -> ads.AdHelper -> ad.manager.AdController.
@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeRewardTest {
    private final List<String> events = new ArrayList<>();
    private AndroidBridge bridge;

    @Before
    public void setUp() {
        // Both of these are static and survive between tests. Without this reset, a reward or ad
        // entry from one test would leak into the next.
        DuckApp.isPlayerRewardVideo = false;
        gzxypx.adLists.clear();
        bridge = AndroidBridge.getInstance();
        // Every interface method lands in events whatever its name, so the assertions see the
        // exact order of the callbacks.
        bridge.setUnityRewardedVideoListener((UnityRewardedVideoListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{UnityRewardedVideoListener.class},
                (proxy, method, args) -> events.add(method.getName())));
    }

    @Test
    public void withoutAnAdTheShowIsReportedFailed() {
        // "no_fill" has no entry in adLists, so the full failure sequence is reported at once and
        // no reward is granted.
        bridge.showRewardedVideo("no_fill");

        assertEquals(Arrays.asList("onRewardedVideoAdStarted", "onRewardedVideoAdEnded",
                "onRewardedVideoAdShowFailed", "onRewardedVideoAdClosed"), events);
        assertFalse(DuckApp.isPlayerRewardVideo);
    }

    @Test
    public void aVideoWatchedToTheEndRewardsThePlayer() throws Exception {
        // Builds one ad of type "reward" with id "7". AdManager.getAdById(7) later looks up the
        // same id, so the two values must agree.
        JSONObject item = new JSONObject().put(AdInfo.KEY_ID, "7").put(AdInfo.KEY_SLOT_INDEX, "0")
                .put(AdInfo.KEY_AD_TYPE, "reward").put(AdInfo.KEY_TYPE, "reward");
        gzxypx.adLists.put("reward_slot", new JSONArray().put(item).toString());
        bridge.showRewardedVideo("reward_slot");
        // Nothing is reported while the ad has not loaded. The callbacks fire only after the test
        // calls markLoaded and then markSuccess.
        assertTrue(events.isEmpty());

        AdInfo ad = AdManager.getManager().getAdById(7);
        ad.markLoaded();
        ad.markSuccess();

        assertEquals(Arrays.asList("onRewardedVideoAdStarted", "onRewardedVideoAdEnded",
                "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed"), events);
        assertTrue(DuckApp.isPlayerRewardVideo);
    }
}
