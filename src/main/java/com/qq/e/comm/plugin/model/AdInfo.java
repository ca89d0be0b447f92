/*
 * Mutable bean filled through setters as a server ad is read. It keeps placement, product type,
 * setting, app details and APK download data, and is the base of AdItem and TemplateAd. Fields
 * start at the Java defaults (null, 0, false) until set, so code reading a getter must allow for
 * unset values.
 */
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.adtype.AdProductType;

// An ad as parsed from the server: placement, setting and download details.
public class AdInfo {
    private String posId;
    /**
     * Null until set; AdRequestInfo.from copies it as it is.
     */
    private AdProductType productType;
    /**
     * May be null until setAdSetting runs; AdSetting has no setters, so changing the setting means
     * storing a new object here.
     */
    private AdSetting adSetting;
    private ExtInfo extInfo;
    private String url;
    private int type;
    private long fileSize;
    private double score;
    private String name;
    private String downloadUrl;
    private String packageName;
    private long packageSize;
    /**
     * A plain int with no mapping in this class; reads 0 until setApkStatus is called.
     */
    private int apkStatus;

    public AdSetting getAdSetting() {
        return adSetting;
    }

    public void setAdSetting(AdSetting adSetting) {
        this.adSetting = adSetting;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public AdProductType getProductType() {
        return productType;
    }

    public void setProductType(AdProductType productType) {
        this.productType = productType;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public int getApkStatus() {
        return apkStatus;
    }

    public void setApkStatus(int apkStatus) {
        this.apkStatus = apkStatus;
    }
}
