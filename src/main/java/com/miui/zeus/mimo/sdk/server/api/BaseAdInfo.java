/*
 * Holds one ad. Gson fills the private fields from the server's JSON, and ad views read them
 * through getters. Some getters derive values: the main asset URL, the name to show, whether it is
 * a download ad, and when the skip button appears. Local file paths, refresh settings and download
 * start data are set after parsing. cloneByJson makes an independent copy by writing the object to
 * JSON and reading it back with the same Gson.
 */
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad as the ad server sends it. Made by Gson from the server's JSON
 * (ad.callback.AdRequestQueue), so the fields carry the data; local paths, the
 * refresh settings and the download state are filled in on this side.
 */
public class BaseAdInfo {
    /** Ad target type of an app-download ad. */
    public static final int TARGET_TYPE_APP_DOWNLOAD = 2;

    /** Shared map of the current ad's report values (filled by app.stats.AdStatsReporter). */
    public static HashMap adInfoMap = new HashMap();

    /** Pop-up (install reminder) settings that come with the ad. */
    public static class Parameters {
        /**
         * Every pop-up setting is kept as the raw string received; nothing here parses numbers or
         * times out of them.
         */
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    private long id;
    private String upId;
    private String title;
    private String summary;
    private String brand;
    private String adMark;
    private String buttonName;
    private String bannerText;
    private String iconUrl;
    private String videoUrl;
    /**
     * Order matters: only the first entry is used by getAssetImageUrl and getFirstAssetUrl.
     */
    private List<String> imageList;
    private List<String> appScreenshotUrls;
    private int adStyle;
    /**
     * Stays 0 when the JSON leaves it out, which isAppDownloadAd reads as not a download ad.
     */
    private int targetType;
    /**
     * Read by BannerAdTemplateType and InterstitialTemplateType; a null or unknown value makes
     * each fall back to its default template.
     */
    private String templateType;
    /** HTML of a template ad, shown by its template renderer. */
    private String template;
    private String adPassBack;
    private String landingPageUrl;
    private String actionUrl;
    private String deeplink;
    private String packageName;
    private String validationInfo;
    private String jumpTargetType;
    private String floatCardData;
    private String appName;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private boolean useAppElements;
    private boolean useMsaDiskLruCache;
    private boolean popupActivate;
    private boolean aa;
    private boolean rewardAutoSkip;
    /**
     * Boxed so that a missing value stays null and getSkipMode can tell it apart from a sent 0.
     */
    private Integer skipMode;
    /**
     * Kept as a Gson tree; getDspWeight converts it to an org.json array only when asked.
     */
    private JsonArray dspWeight;
    private Parameters parameters;
    /**
     * These monitor lists stay null when the JSON has none, and their getters return the list
     * itself rather than a copy.
     */
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;

    // Set on this side.
    private long refreshInterval;
    private int circulationMaxTime;
    private String imgLocalPath;
    private String videoLocalPath;
    private String iconLocalPath;
    private Map<String, String> appScreenshotsLocalPath;
    private long downloadStartTime;
    /**
     * Only the class name is held, so no reference to the Activity itself is kept.
     */
    private String downloadStartActivityClassName;

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getBrand() {
        return brand;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        // Wraps the mark in a new SpannableString on every call, so spans one caller adds never
        // reach another caller. A null mark stays null.
        return adMark == null ? null : new SpannableString(adMark);
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        // An empty URL counts as no video, the same as null.
        return !TextUtils.isEmpty(videoUrl);
    }

    public List<String> getImageList() {
        return imageList;
    }

    /** The first picture of the ad. */
    public String getAssetImageUrl() {
        // Null when the list is null or empty; any later pictures are ignored.
        return imageList == null || imageList.isEmpty() ? null : imageList.get(0);
    }

    /** The ad's main asset: its video, else its first picture. */
    public String getFirstAssetUrl() {
        // Example: with no video URL and images a and b, this returns a. With neither a video nor
        // images, it returns null.
        return isVideoAd() ? videoUrl : getAssetImageUrl();
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getTargetType() {
        return targetType;
    }

    public boolean isAppDownloadAd() {
        // Example: a target type of 2 from the server makes this true; 0 or any other value makes
        // it false.
        return targetType == TARGET_TYPE_APP_DOWNLOAD;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTemplate() {
        return template;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getAppName() {
        return appName;
    }

    /** The name a template shows: the app's name, else the brand. */
    public String getTemplateAppName() {
        // An empty app name counts as missing. When both are missing, the brand is returned as it
        // is, which may be null or empty.
        return TextUtils.isEmpty(appName) ? brand : appName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public boolean isAA() {
        return aa;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    /** The ad's skip mode, or {@code defaultMode} when the ad has none. */
    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        // A null ad also gives the default. A skip mode the server did send wins, even when it is
        // 0.
        if (adInfo == null || adInfo.skipMode == null) {
            return defaultMode;
        }
        return adInfo.skipMode;
    }

    /**
     * Whether the skip button shows: always once the user has interacted, else after
     * {@code skipAfterSeconds} of play, or at the end for videos shorter than {@code minDurationSeconds}.
     */
    public boolean isShowSkipButton(long positionMs, long durationMs, int skipAfterSeconds, int minDurationSeconds, boolean interacted) {
        if (interacted) {
            return true;
        }
        // Multiplying by 1000L keeps the product in long arithmetic.
        long skipAfterMs = skipAfterSeconds * 1000L;
        // Example: with skipAfterSeconds 5 and minDurationSeconds 10, an 8000 ms video moves the
        // threshold to 8000, so the button only appears at the end. An unknown duration of 0 keeps
        // the threshold at 5000.
        if (durationMs > 0 && durationMs < minDurationSeconds * 1000L) {
            skipAfterMs = durationMs;
        }
        return positionMs >= skipAfterMs;
    }

    public boolean isShowSkipButton(long positionMs, long durationMs, long skipAfterSeconds, boolean interacted) {
        // A minimum of 0 turns off the short-video rule, since no positive duration is below 0 ms.
        // Only the plain seconds threshold applies.
        return isShowSkipButton(positionMs, durationMs, (int) skipAfterSeconds, 0, interacted);
    }

    public JSONArray getDspWeight() {
        if (dspWeight == null) {
            return null;
        }
        try {
            // Parses the tree's JSON text into a new org.json array on each call, so callers never
            // share one array. A parse failure returns null, just like a missing value.
            return new JSONArray(dspWeight.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public Parameters getParameters() {
        return parameters;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public Map<String, String> getAppScreenshotsLocalPath() {
        return appScreenshotsLocalPath;
    }

    public void setAppScreenshotsLocalPath(Map<String, String> appScreenshotsLocalPath) {
        // Copies the given map, so later changes to the caller's map do not show here. The getter,
        // though, hands out this copy itself.
        this.appScreenshotsLocalPath = appScreenshotsLocalPath == null ? null : new HashMap<>(appScreenshotsLocalPath);
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    /** How the last click on this ad is handled (set by the click handler; not sent). */
    private transient com.miui.zeus.mimo.sdk.click.ClickEventType clickEventType;

    /**
     * The field is transient, so Gson leaves it out, and a copy made by cloneByJson starts without
     * it.
     */
    public void setClickEventType(com.miui.zeus.mimo.sdk.click.ClickEventType clickEventType) {
        this.clickEventType = clickEventType;
    }

    /** Remembers the Activity the ad was shown in (by class name, used by the install pop-up). */
    public void setLaunchActivity(Activity activity) {
        // A null activity clears the stored name.
        this.downloadStartActivityClassName = activity == null ? null : activity.getClass().getName();
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    /** A separate copy made through JSON. */
    public BaseAdInfo cloneByJson() {
        // Gson writes every non-static, non-transient field, including the paths and settings
        // filled in on this side. Nested lists and Parameters come back as new objects, while
        // adInfoMap and clickEventType are not carried over.
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), BaseAdInfo.class);
    }
}
