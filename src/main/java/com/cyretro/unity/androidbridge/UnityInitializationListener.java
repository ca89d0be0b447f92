/*
 * Callback told once the SDK's initialization has completed.
 */
package com.cyretro.unity.androidbridge;

/** Listener the game hands to AndroidBridge. */
public interface UnityInitializationListener {
    void onSdkInitializationCompleted();
}
