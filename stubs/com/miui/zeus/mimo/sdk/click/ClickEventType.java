package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Stand-in for the ad network SDK's click event type (the SDK cannot be had here).
 * Plain: every click area of an ad is a default click.
 */
public enum ClickEventType {
    DEFAULT, CLICK_DISABLE, CLICK_NO_AUTO_DOWNLOAD, CLICK_AUTO_DOWNLOAD;

    public static ClickEventType typeOf(ClickAreaType clickAreaType, BaseAdInfo adInfo) {
        return DEFAULT;
    }
}
