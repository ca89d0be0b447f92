/*
 * Sends one of four parameterless intents through the application context, picked by whether the
 * network is Wi-Fi and by start versus stop.
 */
package app.analytics;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.AppGlobals;

public class BroadcastSender {
    public static void sendStartBroadcast(boolean isWiFi) {
        // The Wi-Fi flag only picks the action string; each intent is sent with no extras and no
        // receiver permission.
        if (isWiFi) {
            AppGlobals.getApplication().sendBroadcast(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 108)));
        } else {
            AppGlobals.getApplication().sendBroadcast(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 52)));
        }
    }

    public static void sendStopBroadcast(boolean isWiFi) {
        if (isWiFi) {
            AppGlobals.getApplication().sendBroadcast(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 122)));
        } else {
            AppGlobals.getApplication().sendBroadcast(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 96)));
        }
    }
}
