package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;

/**
 * Stand-in for the ad SDK's activation popup view with an image (outside SDK, cannot be had
 * here). Plain: the view of style A; the image url is only kept.
 */
public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
}
