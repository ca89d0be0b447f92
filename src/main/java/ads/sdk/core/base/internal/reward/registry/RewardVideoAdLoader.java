/*
 * Loads one rewarded video ad, downloads the files it needs, and later launches the activity that
 * plays it. loadAd resets the readiness flags and hands a request to AdLoader. The result comes
 * back on a pool thread through onAdInfoListLoaded, which keeps only the first ad, records its
 * template type and passes it to prepareAssets. prepareAssets marks each of four asset groups
 * (main image, icon, screenshots, video) ready at once when it is absent or already on disk;
 * otherwise it starts a download whose outcome arrives in AssetDownloadCallback. notifyIfReady
 * reports load success once all four flags are true, a failed required download reports error 3000
 * instead, and both outcomes reach the listener on the main thread.
 */
package ads.sdk.core.base.internal.reward.registry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.support.device.Logger2;
import ads.support.device.ScreenLayoutUtils;
import ads.support.device.ThreadPools;
import ads.support.device.ThreadUtils;
import ads.support.device.FileUtils;
import app.error.ErrorInfo;
import ads.support.cache.AdInfoCache;
import ad.callback.AdLoadCallback;
import app.ads.loader.AdLoader;
import app.net.payload.JsonLogEntry;
import download.cache.CacheLoader;
import download.cache.CacheManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdLoader {

    /**
     * The four flags below are combined in notifyIfReady. Each is set true when its asset is
     * absent, already cached or finished downloading, and back to false by a failure event.
     */
    public boolean assetImageReady = false;

    public boolean videoReady = false;

    public boolean iconReady = false;

    public boolean screenshotsReady = false;

    // 维护应用商店截图的下载状态
    public final Map<String, Boolean> screenshotStatus = new HashMap<>();
    // 记录截图是否下载成功
    public final Map<String, Boolean> screenshotSuccess = new HashMap<>();
    // 记录所有截图的本地缓存路径
    public final Map<String, String> screenshotPaths = new HashMap<>();

    /**
     * Receives request, load-success and load-failure callbacks for the current load. It is
     * replaced on every loadAd call.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;

    /**
     * Rebuilt by createLaunchIntent on each showAd call, so it always matches the adInfo at that
     * moment.
     */
    public Intent launchIntent;

    /**
     * Shared cache singleton, used both to look up local paths and to start downloads.
     */
    public CacheLoader assetDownloader = CacheManager.getInstance();

    /**
     * Registered lazily by cacheAsset and cleared once the load succeeds or fails, so a later load
     * registers a fresh callback.
     */
    public AssetDownloadCallback assetCallback;

    /**
     * Set by prepareAssets, so it stays null until an ad list has arrived; showAd and releaseAd do
     * nothing before that.
     */
    public BaseAdInfo adInfo;

    /**
     * Must be assigned before prepareAssets runs, because the icon and screenshot decisions read
     * it.
     */
    public RewardTemplateType templateType;

    public RewardVideoAdLoader() {
    }

    /**
     * The flags are reset before the request is sent so results from an earlier load cannot count
     * as ready. The request entry carries the ad id as its tag and a count of 0 in its detail
     * field.
     */
    public void loadAd(String adId, RewardVideoAd.RewardVideoLoadListener listener) {
        loadListener = listener;

        assetImageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;
        int count = 0;
        JsonLogEntry target = new JsonLogEntry();
        target.level = 1;
        target.tag = adId;
        target.detail = String.valueOf(count);
        target.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
                onAdInfoListLoaded(adInfoList);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                postLoadError(errorInfo);
            }
        };
        AdLoader.getInstance().onResult(target);
    }

    /**
     * The ad is cached again under its id with the launching activity attached before the intent
     * is built. The interaction listener is stored in the registry only when it differs from the
     * one already there. Any exception is logged and swallowed, so the caller gets no failure
     * signal.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (adInfo == null || activity == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{},198), Base64DecryptUtils.decrypt(new byte[]{},155) + (adInfo == null) + HexDecryptUtils.decrypt(new byte[]{},227) + (activity == null));
                return;
            }

            Logger2.info(HexDecryptUtils.decrypt(new byte[]{},199), HexDecryptUtils.decrypt(new byte[]{},29));
            adInfo.setLaunchActivity(activity);
            AdInfoCache.put(adInfo.getId(), adInfo);

            createLaunchIntent(activity);

            if (RewardAdRegistry.getInstance().getRewardListener(adInfo.getId()) != listener) {
                RewardAdRegistry.getInstance().setRewardListener(adInfo.getId(), listener);
            }

            activity.startActivity(launchIntent);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{},146), Base64DecryptUtils.decrypt(new byte[]{},128), e);
        }
    }

    /**
     * Hops to the main thread so the listener's failure callback never runs on the download or
     * pool thread.
     */
    public final void postLoadError(final ErrorInfo errorInfo) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadError(errorInfo);
            }
        });
    }

    /**
     * Runs on the scheduled pool. Only element 0 is used, and an empty list or a null first
     * element ends the load with error 2001. onAdRequestSuccess is called here on the pool thread,
     * before any asset is fetched. The order of the later steps matters: templateType is set
     * before prepareAssets reads it.
     */
    public final void onAdInfoListLoaded(final List<BaseAdInfo> adInfoList) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                if (adInfoList == null || adInfoList.size() <= 0) {
                    postLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo baseAdInfo = adInfoList.get(0);
                if (baseAdInfo == null) {
                    postLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                if (loadListener != null) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{},242), Base64DecryptUtils.decrypt(new byte[]{},99));
                    loadListener.onAdRequestSuccess();
                }

                templateType = RewardTemplateType.typeOf(baseAdInfo);

                AdInfoCache.put(baseAdInfo.getId(), baseAdInfo);

                dispatchDspWeight(baseAdInfo);

                prepareAssets(baseAdInfo);
            }
        });
    }

    // 创建启动 Activity 的 Intent
    public final void createLaunchIntent(Activity activity) {
        // The newer activity is chosen for standard-variant templates and the older one for all
        // others, the same test prepareAssets uses to decide on screenshots.
        Class<?> launchActivityType;
        if (ScreenLayoutUtils.isStandardVariant(adInfo.getTemplateType())) {
            launchActivityType = RewardVideoAdActivityNew.class;
        } else {
            launchActivityType = RewardVideoAdActivity.class;
        }
        launchIntent = new Intent(activity, launchActivityType);
        // Only the ad id travels in the intent; the ad object itself was put into AdInfoCache
        // under that id by showAd.
        launchIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},89), adInfo.getId());
    }

    /**
     * Logs the code and message, then forwards both to the listener if one is set.
     */
    public final void onLoadError(ErrorInfo errorInfo) {
        String detail = Base64DecryptUtils.decrypt(new byte[]{},36) + errorInfo.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{},117) + errorInfo.getErrorMsg();
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},79), detail);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    public final void onLoadSuccess() {
        final String method = Base64DecryptUtils.decrypt(new byte[]{},92);
        final String detail = Base64DecryptUtils.decrypt(new byte[]{},100);
        Logger2.info(method, detail);
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Drops this ad's registry entry, keyed by ad id. It does nothing if no ad list has arrived
     * yet.
     */
    public void releaseAd() {
        if (adInfo != null) {
            RewardAdRegistry.getInstance().remove(adInfo.getId());
        }
    }

    /**
     * The first call of a load registers the callback before preloading, so the result of the
     * first download is not missed. Later calls reuse the registered callback.
     */
    public final void cacheAsset(String url, boolean isUseMsaDiskLruCache) {
        if (assetCallback == null) {
            assetCallback = new AssetDownloadCallback();
            assetDownloader.addListener(assetCallback);
        }
        assetDownloader.preload(url, isUseMsaDiskLruCache);
    }

    public final void postLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadSuccess();
            }
        });
    }

    /**
     * This can be reached several times per load, from prepareAssets and from each download event.
     * Only the call that sees all four flags true acts. Before success is posted, a frame is taken
     * from the cached video (null for non-video ads) and stored in the registry. The callback is
     * then removed so that later cache events cannot change this load.
     */
    public final void notifyIfReady() {
        if (assetImageReady && videoReady && iconReady && screenshotsReady) {
            Bitmap videoFrame = extractVideoFrame();
            RewardAdRegistry.getInstance().cacheFrame(adInfo.getId(), videoFrame);

            postLoadSuccess();
            assetDownloader.removeListener(assetCallback);
            assetCallback = null;
        }
    }

    /**
     * An empty map means no screenshot had to be downloaded, so the answer is true. Null values
     * count as finished. Example: {a=true, b=false} gives false, and {a=true, b=true} gives true.
     */
    public final boolean areAllScreenshotsReady() {
        if (screenshotStatus.isEmpty()){
            return true;
        }
        // 只要有一张截图被明确标记为未完成就返回 false
        for (Map.Entry<String, Boolean> entry : screenshotStatus.entrySet()) {
            Boolean status = entry.getValue();
            if (status != null && !status) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty map means nothing had to be downloaded and counts as success. Example: {a=false,
     * b=true} gives true, and {a=false, b=false} gives false.
     */
    public final boolean hasAnySuccess() {
        if (screenshotSuccess.isEmpty()){
            return true;
        }
        // 任意一张截图下载成功即返回 true
        for (Map.Entry<String, Boolean> entry : screenshotSuccess.entrySet()) {
            Boolean status = entry.getValue();
            if (status != null && status) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each asset group follows one rule: no URL means ready, a cached local path is stored on the
     * ad and means ready, and otherwise a download is started and the flag waits for
     * AssetDownloadCallback.
     */
    public final void prepareAssets(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;

        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(assetImageUrl)) {
            String localPath = assetDownloader.getPath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                Logger2.verbose(HexDecryptUtils.decrypt(new byte[]{},142));
                cacheAsset(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.verbose(Base64DecryptUtils.decrypt(new byte[]{},68));
                baseAdInfo.setImgLocalPath(localPath);
                assetImageReady = true;
            }
        } else {
            assetImageReady = true;
        }

        // The icon is needed for non-standard templates, or for standard ones whose template type
        // asks for the app icon. In every other case it is treated as ready.
        if (!ScreenLayoutUtils.isStandardVariant(adInfo.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String localPath = assetDownloader.getPath(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localPath)) {
                    Logger2.verbose(HexDecryptUtils.decrypt(new byte[]{},32));
                    cacheAsset(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.verbose(HexDecryptUtils.decrypt(new byte[]{},205));
                    baseAdInfo.setIconLocalPath(localPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Screenshots are only fetched for the two TEMPLATE_6 types under a standard-variant
        // layout. The three maps are cleared first so entries from a previous ad do not carry
        // over.
        if (ScreenLayoutUtils.isStandardVariant(adInfo.getTemplateType())) {
            if (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
                screenshotSuccess.clear();
                screenshotStatus.clear();
                screenshotPaths.clear(); // 清空之前的路径缓存
                List<String> urls = baseAdInfo.getAppScreenshotUrls();

                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    // Already-cached screenshots go only into screenshotPaths and never into the
                    // status maps, so they cannot block readiness. Only screenshots that must be
                    // downloaded are tracked as pending.
                    String localPath = assetDownloader.getPath(url, baseAdInfo.isUseMsaDiskLruCache());
                    if (!TextUtils.isEmpty(localPath)) {
                        Logger2.verbose(Base64DecryptUtils.decrypt(new byte[]{},133));
                        // 记录已缓存的截图路径
                        screenshotPaths.put(url, localPath);
                    } else {
                        screenshotSuccess.put(url, false);
                        screenshotStatus.put(url, false);
                        Logger2.verbose(Base64DecryptUtils.decrypt(new byte[]{},59));
                        cacheAsset(url, baseAdInfo.isUseMsaDiskLruCache());
                    }
                }

                // If every screenshot was already cached, the status map is empty, so screenshots
                // are ready at once with the cached paths.
                if (areAllScreenshotsReady()) {
                    baseAdInfo.setAppScreenshotsLocalPath(screenshotPaths);
                    screenshotsReady = true;
                }
            } else {
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // Unlike the other groups, the video URL is not checked for emptiness before the path
        // lookup.
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String localPath = assetDownloader.getPath(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                Logger2.verbose(Base64DecryptUtils.decrypt(new byte[]{},149));
                cacheAsset(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.verbose(Base64DecryptUtils.decrypt(new byte[]{},158));
                baseAdInfo.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Covers the case where everything was already cached and no download event will ever
        // arrive.
        notifyIfReady();
    }

    /**
     * A missing weight array is logged and skipped. Otherwise the array is passed, through
     * reflection, to a one-argument method on the load listener, but only when the listener's
     * class name contains a fixed text. Any reflection failure is logged as a warning and does not
     * stop the load.
     */
    public final void dispatchDspWeight(BaseAdInfo baseAdInfo) {
        JSONArray weightArray = baseAdInfo.getDspWeight();
        if (weightArray == null) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{},220), Base64DecryptUtils.decrypt(new byte[]{},30));
            return;
        }
        try {
            if (!loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{},137))) {
                return;
            }
            Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{},252));
            Method m = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{},111), JSONArray.class);
            m.setAccessible(true);
            m.invoke(loadListener, weightArray);
        } catch (Exception e) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{},249), Base64DecryptUtils.decrypt(new byte[]{},169), e);
        }
    }

    /**
     * URLs are matched in a fixed order (main image, icon, video, then tracked screenshots), so a
     * URL shared by two assets updates only the first match.
     */
    public class AssetDownloadCallback implements CacheLoader.CacheListener {
        /**
         * In this code this event marks the matching asset as downloaded and stores its local path
         * on the ad. Example: with two pending screenshots, the first event leaves one false
         * entry, and the second makes areAllScreenshotsReady true. notifyIfReady runs even for
         * URLs that match nothing.
         */
        @Override
        public void onEvicted(String url) {
            Logger2.verbose(HexDecryptUtils.decrypt(new byte[]{},130));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = true;
                    adInfo.setImgLocalPath(assetDownloader.getPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(assetDownloader.getPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(assetDownloader.getPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotStatus.containsKey(url)) {
                    screenshotStatus.put(url, true);
                    screenshotSuccess.put(url, true);
                    screenshotPaths.put(url, assetDownloader.getPath(url, adInfo.isUseMsaDiskLruCache()));
                    if (areAllScreenshotsReady()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                    }
                }
            }

            notifyIfReady();
        }

        /**
         * In this code this event marks the matching asset as failed. A screenshot is marked
         * finished but unsuccessful; once all screenshots are finished, the group is ready only if
         * at least one succeeded. Example: one success and one failure gives ready; two failures
         * gives not ready and leads to the error below.
         */
        @Override
        public void onCached(String url) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},109), Base64DecryptUtils.decrypt(new byte[]{},164) + url);

            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotStatus.containsKey(url)) {
                    screenshotStatus.put(url, true);
                    screenshotSuccess.put(url, false);
                    if (areAllScreenshotsReady()) {
                        screenshotsReady = hasAnySuccess();
                    }

                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                        notifyIfReady();
                    }
                }
            }

            // Fails the whole load with error 3000 when the main image, video or icon fails, or
            // when every screenshot has finished with none succeeding. The callback is then
            // detached, so no later event can report success.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl())
                    || TextUtils.equals(url, adInfo.getIconUrl())
                    || (screenshotStatus.containsKey(url) && areAllScreenshotsReady() && !screenshotsReady))) {
                postLoadError(new ErrorInfo(MimoAdError.ERROR_3000));
                assetDownloader.removeListener(this);
                assetCallback = null;
            }
        }
    }

    /**
     * Returns null when the video file is missing or the retriever throws. The duration is in
     * milliseconds, but getFrameAtTime takes microseconds, hence the factor of 1000. Example:
     * "15000" gives 15,000,000 µs, the sync frame nearest the end. An unparsable duration falls
     * back to 0, the first frame.
     */
    public final Bitmap extractVideoFrame() {
        String localPath = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(localPath)) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(localPath);
            String durationString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = 0;
            try {
                duration = Long.parseLong(durationString);
            } catch (Exception ignored) {
            }
            bitmap = mmr.getFrameAtTime(duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{},57), Base64DecryptUtils.decrypt(new byte[]{},2));
            mmr.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

}
