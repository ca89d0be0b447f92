/*
 * Chooses the splash layout from the activity's orientation: typeOf returns TEMPLATE_HORIZONTAL
 * for landscape and TEMPLATE otherwise, and each constant looks up its layout resource by name
 * through ResourceUtils2.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

import ads.support.device.ActivityUtils;
import ads.support.device.ResourceUtils2;

public enum SplashAdTemplateType {
    TEMPLATE {
        @Override
        public int getLayoutId() {
            return ResourceUtils2.getLayoutId("mimo_splash_view_ad_template");
        }

        // Declared only in this constant's body and not on the enum, so code holding a
        // SplashAdTemplateType reference cannot call it.
        public int getAppElementsTextColor() {
            return Color.parseColor("");
        }
    },

    TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {
            return ResourceUtils2.getLayoutId("mimo_splash_view_ad_template_horizontal");
        }
    };

    public abstract int getLayoutId();

    public static SplashAdTemplateType typeOf(Activity activity) {
        // A null or destroyed activity gets the horizontal template without its configuration
        // being read.
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            return TEMPLATE_HORIZONTAL;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        // Portrait and undefined orientation both give TEMPLATE.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return TEMPLATE;
        } else {
            return TEMPLATE_HORIZONTAL;
        }
    }
}
