/*
 * Stand-in for the Unity engine's player, the host program that cannot run here. It holds the
 * game's current activity and records each message the Android side sends to the game
 * (game object, method, message) instead of delivering it to a running engine.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /**
     * Not set by this stub; Unity's player sets it itself.
     */
    public static Activity currentActivity;

    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }
}
