package com.miui.zeus.mimo.sdk;

import java.util.List;

/**
 * Stand-in for the ad SDK's public native ad data (the SDK cannot be had here): the getters that
 * app.ads.nativead.NativeAdWrapper implements.
 */
public interface NativeAdData {
    String getAdMark();

    int getAdStyle();

    int getAdType();

    String getAppDeveloper();

    String getAppName();

    String getAppPermission();

    String getAppPrivacy();

    String getAppVersion();

    String getButtonText();

    String getDesc();

    String getIconUrl();

    List<String> getImageList();

    String getTitle();

    String getVideoUrl();
}
