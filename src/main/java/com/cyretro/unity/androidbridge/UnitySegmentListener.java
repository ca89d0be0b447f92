/*
 * Callback that receives the user's segment as a string.
 */
package com.cyretro.unity.androidbridge;

/** Listener the game hands to AndroidBridge. */
public interface UnitySegmentListener {
    void onSegmentRecieved(String segment);
}
