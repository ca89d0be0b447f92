/*
 * Holds one advertised app's download and popup settings. fromBaseAdInfo builds it from a
 * BaseAdInfo, and AdRecordCache stores it as JSON, matching entries by adId and ordering them by
 * downloadStartTime. Popup timing values are kept as the raw strings from the ad's parameters and
 * become milliseconds only when read, so bad or missing values never stop a record being built.
 * Each millisecond getter falls back to a fixed default when its string is empty, unparseable or
 * not positive.
 */
package adsdk.core.impl.base.common.popup;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.support.device.Logger2;
import ads.support.device.TimeUtils;

public class AdRecord {
    /**
     * Identity of the record: AdRecordCache treats two records with equal adId as the same ad,
     * whatever their other fields hold.
     */
    public long adId;
    public String brand;
    public String deeplink;
    public String downloadStartActivityClassName;
    /**
     * Start of the download as supplied by the caller; AdRecordCache sorts saved records ascending
     * by this value.
     */
    public long downloadStartTime;
    public String iconUrl;
    /**
     * This field and the two popExposed fields hold unparsed strings from the ad parameters; read
     * them through the millisecond getters rather than directly.
     */
    public String installCacheTime;
    public String packageName;
    public String popExposedIntervalTime;
    public String popExposedTime;
    /**
     * Also kept as a raw string; getPopScene turns it into an int.
     */
    public String popScene;
    public String popStyle;
    public String upId;
    public String validationInfo;

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setDownloadStartActivityClassName(String className) {
        this.downloadStartActivityClassName = className;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public long getAdId() {
        return this.adId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getDownloadStartTime() {
        return this.downloadStartTime;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getDeeplink() {
        return this.deeplink;
    }

    public String getValidationInfo() {
        return this.validationInfo;
    }

    public String getUpId() {
        return this.upId;
    }

    public String getDownloadStartActivityClassName() {
        return this.downloadStartActivityClassName;
    }

    public String getPopStyle() {
        return this.popStyle;
    }

    /**
     * Parses popExposedTime as a count of TimeUtils.UNIT_MILLIS units. For example, "3" gives 3
     * units, while "", "0", "-2" or "abc" each leave time not positive and return the 5-unit
     * default.
     */
    public long getPopExposedTimeMillis() {
        if (!TextUtils.isEmpty(this.popExposedTime)) {
            long time = -1;
            try {
                long value = Long.parseLong(this.popExposedTime);
                time = TimeUtils.UNIT_MILLIS * value;
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 218), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return TimeUtils.UNIT_MILLIS * 5;
    }

    /**
     * Same scheme as getPopExposedTimeMillis, but for popExposedIntervalTime and with a 15-unit
     * default.
     */
    public long getPopExposedIntervalMillis() {
        if (!TextUtils.isEmpty(this.popExposedIntervalTime)) {
            long time = -1;
            try {
                long value = Long.parseLong(this.popExposedIntervalTime);
                time = TimeUtils.UNIT_MILLIS * value;
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 115), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return TimeUtils.UNIT_MILLIS * 15;
    }

    /**
     * Same parsing for installCacheTime, but the default is TimeUtils.INSTALL_CACHE_MILLIS rather
     * than a multiple of UNIT_MILLIS.
     */
    public long getInstallCacheMillis() {
        if (!TextUtils.isEmpty(this.installCacheTime)) {
            long time = -1;
            try {
                long value = Long.parseLong(this.installCacheTime);
                time = TimeUtils.UNIT_MILLIS * value;
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 232), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return TimeUtils.INSTALL_CACHE_MILLIS;
    }

    // Only scenes 0 and 1 are valid; anything else falls back to 0
    public int getPopScene() {
        if (TextUtils.isEmpty(this.popScene)) {
            return 0;
        }
        // Starts at -1 so that a parse failure, after being logged, lands outside the accepted
        // range.
        int scene = -1;
        try {
            scene = Integer.parseInt(this.popScene);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 189), e.getMessage());
        }
        if (scene < 0 || 1 < scene) {
            return 0;
        }
        return scene;
    }

    /**
     * Returns null when the ad info or its Parameters object is missing, so callers must
     * null-check. Otherwise it copies the identity, display and link fields from the ad info and
     * the popup strings from Parameters unchanged, and stamps the given downloadStartTime rather
     * than one taken from the ad.
     */
    public static AdRecord fromBaseAdInfo(BaseAdInfo baseAdInfo, long downloadStartTime) {
        if (baseAdInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters params = baseAdInfo.getParameters();
        if (params == null) {
            return null;
        }
        AdRecord record = new AdRecord();
        record.setAdId(baseAdInfo.getId());
        record.setPackageName(baseAdInfo.getPackageName());
        record.setDownloadStartTime(downloadStartTime);
        record.setBrand(baseAdInfo.getBrand());
        record.setIconUrl(baseAdInfo.getIconUrl());
        record.setDeeplink(baseAdInfo.getDeeplink());
        record.setValidationInfo(baseAdInfo.getValidationInfo());
        record.setUpId(baseAdInfo.getUpId());
        record.setDownloadStartActivityClassName(baseAdInfo.getDownloadStartActivityClassName());
        record.setPopStyle(params.popStyle);
        record.setPopExposedTime(params.popExposedTime);
        record.setPopExposedIntervalTime(params.popExposedIntervalTime);
        record.setInstallCacheTime(params.installCacheTime);
        record.setPopScene(params.popScene);
        return record;
    }
}
