package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Stand-in for the ad network SDK's reward templates (the SDK cannot be had here): the template of
 * an ad by its template type; template 6 (with app screenshots) also shows the app icon.
 */
public enum RewardTemplateType {
    TEMPLATE_DEFAULT("default", false),
    TEMPLATE_6("template_6", true),
    TEMPLATE_6_HORIZONTAL("template_6_horizontal", true);

    private final String templateType;
    private final boolean needAppIcon;

    RewardTemplateType(String templateType, boolean needAppIcon) {
        this.templateType = templateType;
        this.needAppIcon = needAppIcon;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needAppIcon;
    }

    public static RewardTemplateType typeOf(BaseAdInfo info) {
        String type = info == null ? null : info.getTemplateType();
        for (RewardTemplateType t : values()) {
            if (t.templateType.equals(type)) {
                return t;
            }
        }
        return TEMPLATE_DEFAULT;
    }
}
