/*
 * Turns the game's ad calls into AdController requests keyed by ad type or placement. A rewarded
 * video registers one AdSlot with the controller. The slot's callbacks report back to the game's
 * RewardCallback as true on a reward and false on an error, a failed show or a failed load.
 * Starting a new rewarded video first releases the previous slot, so only one slot is ever held.
 */
package ads;

import ad.manager.AdController;
import ad.manager.AdSlot;
import ad.manager.EventPayload;
import ads.core.AdType;
import ads.core.RewardCallback;

/**
 * Ad facade that the game bridge (com.cyretro.unity.androidbridge.AndroidBridge) calls. It goes
 * to the project's ad layer: ad.manager.AdController shows the ad for a tag, and a rewarded
 * video waits in an AdSlot whose callbacks become the game's reward result.
 */
public class AdHelper {
    /**
     * Only the latest rewarded slot is kept; onRewardFinished() releases and clears it.
     */
    private static AdSlot rewardSlot;

    public static boolean isAdEnabled() {
        // The check uses the Video type name, whichever ad the game is about to show.
        return AdController.getInstance4().isAdAllowed(AdType.Video.name());
    }

    public static void showInterstitialAd() {
        AdController.getInstance4().requestAd(AdType.Inter.name());
    }

    public static void showRewardedVideo(final RewardCallback callback, final String placement) {
        // Releases any earlier slot, so a second request replaces the first instead of leaving two
        // slots live.
        onRewardFinished();
        AdSlot slot = new AdSlot();
        slot.adId = placement;
        slot.slotIndex = 0;
        slot.callback = new AdSlot.AdSlotCallback() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onError(EventPayload d) {
                callback.onReward(false, placement);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onShowFailed(EventPayload s) {
                callback.onReward(false, placement);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onReward() {
                callback.onReward(true, placement);
            }

            @Override
            public void onResult(boolean loaded) {
                if (!loaded) {
                    callback.onReward(false, placement);
                }
            }
        };
        // The slot is stored and added to the controller before requestAd is called.
        rewardSlot = slot;
        AdController.getInstance4().addAdItem(slot);
        // A request the controller refuses is reported to the game as a failed reward right away.
        if (!AdController.getInstance4().requestAd(placement)) {
            callback.onReward(false, placement);
        }
    }

    public static void onRewardFinished() {
        if (rewardSlot != null) {
            rewardSlot.release();
            rewardSlot = null;
        }
    }
}
