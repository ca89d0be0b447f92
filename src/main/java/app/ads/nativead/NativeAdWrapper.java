/*
 * Presents a loaded BaseAdInfo through the NativeAdData interface, delegating each getter to the
 * wrapped object. Most getters return null, or 0 for the int ones, when no ad info is set. The
 * five app getters (developer, name, permission, privacy, version) return null unless
 * isUseAppElements is true; they call it on adInfo before any null check, so they need adInfo set.
 * Some getters map to differently named fields: the ad type is the target type, the description is
 * the summary and the button text is the button name. NativeAdLoader sets the ad info right after
 * creating the wrapper and before handing it to the app.
 */
package app.ads.nativead;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public class NativeAdWrapper implements NativeAdData {
    /**
     * Set only by setAdInfo; each getter reads it at call time, so a later setAdInfo changes what
     * all getters return.
     */
    public BaseAdInfo adInfo;

    @Override
    public String getAdMark() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getAdMark();
        }
        return null;
    }

    @Override
    public int getAdStyle() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getAdStyle();
        }
        // 0 stands for no ad, so callers cannot tell it apart from a real style value of 0.
        return 0;
    }

    @Override
    public int getAdType() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            // Reports the target type as the ad type.
            return baseAdInfo.getTargetType();
        }
        return 0;
    }

    @Override
    public String getAppDeveloper() {
        // The null check below only matters once this check has passed, since isUseAppElements is
        // already called on adInfo here.
        if (!this.adInfo.isUseAppElements()) {
            return null;
        }
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getAppDeveloper();
        }
        return null;
    }

    @Override
    public String getAppName() {
        // Same rule as the developer getter: no app name unless app elements are enabled.
        if (!this.adInfo.isUseAppElements()) {
            return null;
        }
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getAppName();
        }
        return null;
    }

    @Override
    public String getAppPermission() {
        // Permission info is also returned only when app elements are enabled.
        if (!this.adInfo.isUseAppElements()) {
            return null;
        }
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getAppPermission();
        }
        return null;
    }

    @Override
    public String getAppPrivacy() {
        // The privacy value follows the same gate.
        if (!this.adInfo.isUseAppElements()) {
            return null;
        }
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getAppPrivacy();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        // The version value follows the same gate.
        if (!this.adInfo.isUseAppElements()) {
            return null;
        }
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getAppVersion();
        }
        return null;
    }

    @Override
    public String getButtonText() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            // The button text comes from the ad's button name.
            return baseAdInfo.getButtonName();
        }
        return null;
    }

    @Override
    public String getDesc() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            // The description is the ad's summary.
            return baseAdInfo.getSummary();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getIconUrl();
        }
        return null;
    }

    @Override
    public List<String> getImageList() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            // The list is passed through as the ad info returns it, not copied here.
            return baseAdInfo.getImageList();
        }
        return null;
    }

    @Override
    public String getTitle() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            return baseAdInfo.getTitle();
        }
        return null;
    }

    @Override
    public String getVideoUrl() {
        BaseAdInfo baseAdInfo = this.adInfo;
        if (baseAdInfo != null) {
            // Null when no ad info is set.
            return baseAdInfo.getVideoUrl();
        }
        return null;
    }

    /**
     * Called by NativeAdLoader with the first loaded ad; it can also be passed null, which turns
     * the plain getters back to null or 0.
     */
    public void setAdInfo(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
    }
}
