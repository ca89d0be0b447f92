/*
 * Callbacks through a rewarded video's life: availability changes by instance id, start and end,
 * the reward or a show failure named by placement, and close.
 */
package com.cyretro.unity.androidbridge;

/** Listener the game hands to AndroidBridge. */
public interface UnityRewardedVideoListener {
    void onRewardedVideoAvailabilityChanged(String instanceId);
    void onRewardedVideoAdStarted();
    void onRewardedVideoAdEnded();
    void onRewardedVideoAdRewarded(String placement);
    void onRewardedVideoAdShowFailed(String placement);
    void onRewardedVideoAdClosed();
}
