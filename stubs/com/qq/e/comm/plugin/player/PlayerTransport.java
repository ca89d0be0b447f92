// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.player.PlayerTransport): the SDK's video player controls.
package com.qq.e.comm.plugin.player;

public interface PlayerTransport {
    void setAutoPlay(boolean autoPlay);

    void play();

    void pause();

    boolean isPlaying();
}
