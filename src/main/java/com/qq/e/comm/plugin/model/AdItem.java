/*
 * Extends AdInfo with per-response values: ids, report URLs, type and subtype codes, expiry, media
 * size, receive time and app data. Most members are plain fields with a getter and setter; each
 * derived check reads its own fields and treats non-positive numbers or empty URLs as missing.
 * Frequency strategy is the one value stored twice: setFrequencyStrategy writes it into its field
 * and into the ExtraInfo, which is created with the item and never replaced.
 */
package com.qq.e.comm.plugin.model;

import android.text.TextUtils;

// An ad of a response with its report URLs, type codes, expiry and media size.
public class AdItem extends AdInfo {
    private String adId;
    private String appId;
    private String configId;
    private String instanceId;
    private String colorKey;
    private String extra;
    private String loadReportUrl;
    private String showReportUrl;
    private String reportUrl;
    private int typeCode;
    private int subTypeCode;
    /**
     * Reads 0 until set; this class never compares it with receivedTime.
     */
    private int expireMinutes;
    private int mediaWidth;
    private int mediaHeight;
    /**
     * Read by isReceivedTimeValid, where only a positive value counts; the unit is whatever the
     * caller of the setter passes.
     */
    private long receivedTime;
    private boolean appAd;
    private boolean hybridPlus;
    private AppInfo appInfo;
    private int frequencyStrategy;
    /**
     * Final and created once, so a reference taken through getExtraInfo sees later strategy
     * updates; its value is 0 until setFrequencyStrategy is called.
     */
    private final ExtraInfo extraInfo = new ExtraInfo();

    // Extra values sent with the ad's URLs; value is the frequency strategy in force.
    public static class ExtraInfo {
        /**
         * Public and mutable: code holding the ExtraInfo can change value without touching the
         * item's frequencyStrategy field, and then the two differ.
         */
        public int value;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getColorKey() {
        return colorKey;
    }

    public void setColorKey(String colorKey) {
        this.colorKey = colorKey;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLoadReportUrl() {
        return loadReportUrl;
    }

    public void setLoadReportUrl(String loadReportUrl) {
        this.loadReportUrl = loadReportUrl;
    }

    public String getShowReportUrl() {
        return showReportUrl;
    }

    public void setShowReportUrl(String showReportUrl) {
        this.showReportUrl = showReportUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getSubTypeCode() {
        return subTypeCode;
    }

    public void setSubTypeCode(int subTypeCode) {
        this.subTypeCode = subTypeCode;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(int expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public int getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(int mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    public void setMediaHeight(int mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public void setAppAd(boolean appAd) {
        this.appAd = appAd;
    }

    public boolean isHybridPlus() {
        return hybridPlus;
    }

    public void setHybridPlus(boolean hybridPlus) {
        this.hybridPlus = hybridPlus;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public boolean isReceivedTimeValid() {
        // Zero, which an unset item has, and negative times both count as invalid.
        return receivedTime > 0;
    }

    public boolean shouldReport() {
        // TextUtils.isEmpty treats null and "" alike, so either means no report; only reportUrl is
        // checked, not the load or show report URLs.
        return !TextUtils.isEmpty(reportUrl);
    }

    public boolean hasMediaSize() {
        // Both sides must be positive: 640 by 0 has no media size, and neither does an item whose
        // sizes were never set.
        return mediaWidth > 0 && mediaHeight > 0;
    }

    public void setFrequencyStrategy(int frequencyStrategy) {
        this.frequencyStrategy = frequencyStrategy;
        // The field and extraInfo.value stay equal only when they are written through this setter,
        // so both writes belong together.
        extraInfo.value = frequencyStrategy;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }
}
