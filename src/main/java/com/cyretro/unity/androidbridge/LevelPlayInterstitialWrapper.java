/*
 * Keeps the single level-play interstitial listener the game sets; each call replaces the one
 * before.
 */
package com.cyretro.unity.androidbridge;

/** Holds the game's level-play interstitial listener. */
public class LevelPlayInterstitialWrapper {
    private UnityLevelPlayInterstitialListener listener;

    public void setInterstitialLevelPlaylistener(UnityLevelPlayInterstitialListener listener) {
        this.listener = listener;
    }
}
