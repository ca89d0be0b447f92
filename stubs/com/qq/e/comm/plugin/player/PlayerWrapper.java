// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.player.PlayerWrapper): the SDK's video player. Plain: none.
package com.qq.e.comm.plugin.player;

import android.content.Context;

public class PlayerWrapper {
    // No video player of the SDK runs here.
    public static PlayerWrapper from(Context context) {
        return null;
    }

    public PlayerTransport getTransport() {
        return null;
    }
}
