/*
 * Maps an ad's template type string to one of two banner templates. Each template carries its
 * layout resource name, plus the text colour and shadow setting for the app's five elements.
 * typeOf matches the string against each constant in turn. getLayoutId picks the plain layout or
 * the app-elements layout by adding a suffix to the name before looking up its id.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.support.device.ResourceUtils2;

/**
 * Banner templates of BannerAdView2, chosen by the ad's template type: TEMPLATE_1 shows one picture,
 * TEMPLATE_2 flips pictures beside a download button. Each has a layout with and without the app's
 * five elements (name, developer, version, privacy, permissions).
 */
public enum BannerAdTemplateType {
    TEMPLATE_1("banner_template_1", "mimo_banner_view_template_1", Color.WHITE, true),
    TEMPLATE_2("banner_template_2", "mimo_banner_view_template_2", Color.DKGRAY, false);

    private final String templateType;
    private final String layoutName;
    private final int fiveElementsTextColor;
    private final boolean fiveElementsHasShadowLayer;

    BannerAdTemplateType(String templateType, String layoutName, int fiveElementsTextColor, boolean fiveElementsHasShadowLayer) {
        this.templateType = templateType;
        this.layoutName = layoutName;
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsHasShadowLayer = fiveElementsHasShadowLayer;
    }

    /** The template of this ad; TEMPLATE_1 when its type is unknown. */
    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        // A null ad gives a null type. That matches no constant's string, so it falls through to
        // the default.
        String type = adInfo == null ? null : adInfo.getTemplateType();
        for (BannerAdTemplateType t : values()) {
            // TextUtils.equals accepts a null type and returns false, so a missing type cannot
            // throw here.
            if (TextUtils.equals(t.templateType, type)) {
                return t;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        // For TEMPLATE_2 with app elements, the name looked up is
        // mimo_banner_view_template_2_app_elements. Without them, it is
        // mimo_banner_view_template_2.
        return ResourceUtils2.getLayoutId(useAppElements ? layoutName + "_app_elements" : layoutName);
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsHasShadowLayer;
    }
}
