/*
 * Keeps the game's two level-play rewarded video listeners, automatic and manual, in separate
 * fields. Each setter replaces only its own field and leaves the other as it was.
 */
package com.cyretro.unity.androidbridge;

/** Holds the game's level-play rewarded video listeners. */
public class LevelPlayRewardedVideoWrapper {
    private UnityLevelPlayRewardedVideoListener listener;
    private UnityLevelPlayRewardedVideoManualListener manualListener;

    public void setLevelPlayRewardedVideoListener(UnityLevelPlayRewardedVideoListener listener) {
        this.listener = listener;
    }

    public void setLevelPlayManualRewardedVideoListener(UnityLevelPlayRewardedVideoManualListener listener) {
        this.manualListener = listener;
    }
}
