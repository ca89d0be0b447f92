package com.nativelib;

/**
 * Stand-in for the native core library (JNI, no .so here), used by ad.manager.AdSlot and
 * AdConfigManager. Plain: ad ids resolve to themselves, and a channel override is only kept.
 */
public final class NativeCore {
    public static String channelOverride;

    private NativeCore() {
    }

    public static void applyChannelOverride(String channel) {
        channelOverride = channel;
    }

    public static String resolveAdId(String adId) {
        return adId;
    }
}
