/*
 * Resolves an ad's template type string to an interstitial template by matching it against each
 * constant's string in declaration order. Each template also says whether the app icon must be
 * downloaded to show it.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Interstitial templates, chosen by the ad's template type; each says whether it shows the app icon. */
public enum InterstitialTemplateType {
    /**
     * Only the plain default template leaves the app icon out; every other template needs it.
     */
    TEMPLATE_DEFAULT("default", false),
    TEMPLATE_GH("gh", true),
    TEMPLATE_DEFAULT_GH("default_gh", true),
    TEMPLATE_CD("cd", true),
    TEMPLATE_CD_HORIZONTAL("cd_horizontal", true),
    TEMPLATE_DEFAULT_CD("default_cd", true),
    TEMPLATE_DEFAULT_CD_HORIZONTAL("default_cd_horizontal", true);

    private final String templateType;
    private final boolean needAppIcon;

    InterstitialTemplateType(String templateType, boolean needAppIcon) {
        this.templateType = templateType;
        this.needAppIcon = needAppIcon;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needAppIcon;
    }

    /** The template of this ad; TEMPLATE_DEFAULT when its type is unknown. */
    public static InterstitialTemplateType typeOf(BaseAdInfo info) {
        String type = info == null ? null : info.getTemplateType();
        for (InterstitialTemplateType t : values()) {
            // equals is called on the constant's own non-null string, so a null type matches
            // nothing and yields TEMPLATE_DEFAULT. Matching is exact and case-sensitive, so GH
            // would not pick TEMPLATE_GH.
            if (t.templateType.equals(type)) {
                return t;
            }
        }
        return TEMPLATE_DEFAULT;
    }
}
