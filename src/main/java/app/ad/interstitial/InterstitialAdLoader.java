/*
 * Loads one interstitial ad for a placement, makes sure its image, video and icon files are in the
 * local cache, and then shows it with one of two UI controllers. load hands a request to AdLoader;
 * the returned ads go to loadAds on a pool thread, which takes the first ad and sends it down
 * either the template path (prepareTemplateAd) or the older path (cacheAdResources). Both paths
 * set the three readiness flags from cache hits, start downloads for misses, and call
 * tryNotifyReady, which reports success once all three flags are true. A single AdResourceLoader
 * registered on the shared cache sets the remaining flags as downloads finish. Call show only
 * after onAdLoadSuccess, since it reads adInfo and coverBitmap set during loading.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.support.device.BitmapBlurrer;
import ads.support.device.Logger2;
import ads.support.device.ScreenLayoutUtils;
import ads.support.device.TemplateTypeChecker;
import ads.support.device.ThreadPools;
import ads.support.device.ThreadUtils;
import ad.callback.AdLoadCallback;
import app.ads.loader.AdLoader;
import app.analytics.AnalyticsReporter;
import app.error.ErrorInfo;
import ads.support.device.FileUtils;
import app.net.payload.JsonLogEntry;
import download.cache.CacheLoader;
import download.cache.CacheManager;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    /**
     * Set by each load call. Request success is reported on the pool thread, while load success
     * and failure are posted to the main thread.
     */
    public InterstitialAd.InterstitialAdLoadListener loadListener;

    // 模板类型
    public InterstitialTemplateType templateType;

    // 存放从视频中提取的封面图
    public Bitmap coverBitmap;

    // 广告信息
    public BaseAdInfo adInfo;

    // 各类广告素材是否已准备好
    public boolean imageReady = false, videoReady = false, iconReady = false;

    public final InterstitialUIController uiController;

    public final InterstitialUIControllerNew uiControllerNew;

    /**
     * Shared cache from CacheManager; its listeners outlive this loader, so resourceCallback must
     * be removed once loading ends.
     */
    public final CacheLoader resourceCache;
    /**
     * At most one per load cycle; it is created lazily by downloadResource and cleared by
     * tryNotifyReady or onCached.
     */
    public AdResourceLoader resourceCallback;

    public InterstitialAdLoader() {
        resourceCache = CacheManager.getInstance();
        uiController = new InterstitialUIController();
        uiControllerNew = new InterstitialUIControllerNew();
    }

    public void destroy() {
        uiController.e();
    }

    public void load(String posId, InterstitialAd.InterstitialAdLoadListener loadListener) {
        // Clear readiness left over from an earlier load so a reused loader cannot report success
        // before the new ad's files exist.
        imageReady = false;
        videoReady = false;
        iconReady = false;
        this.loadListener = loadListener;
        JsonLogEntry requestEntry = new JsonLogEntry();
        requestEntry.level = 1;
        requestEntry.tag = posId;
        requestEntry.detail = String.valueOf(0);
        // The results of this request come back through these callbacks: a list of ads goes to
        // loadAds, and a failure is posted to the main thread as a load error.
        requestEntry.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                InterstitialAdLoader.this.loadAds(ads);
            }

            @Override
            public void onError(ErrorInfo error) {
                InterstitialAdLoader.this.postLoadError(error);
            }
        };
        AdLoader.getInstance().onResult(requestEntry);
    }

    public void show(Activity context, InterstitialAd.InterstitialAdInteractionListener interactionListener) {
        // 根据模板类型判断走新模板还是旧模板
        if (context != null && adInfo != null && ScreenLayoutUtils.isUnknownType(adInfo.getTemplateType())) {
            // coverBitmap may be null here, for example for templates that extract no frame or
            // when the video file is missing.
            uiControllerNew.a(coverBitmap);
            uiControllerNew.a(context, adInfo, interactionListener);
        } else {
            uiController.a(context, adInfo, interactionListener);
        }
    }

    public final void loadAds(List<BaseAdInfo> ads) {
        // Runs off the calling thread, so the cache lookups and the frame extraction in
        // tryNotifyReady never block the callback thread.
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                if (ads != null && ads.size() > 0) {
                    // Only the first ad is used, and any others are ignored. An empty list, a null
                    // list or a null first element all end in ERROR_2001.
                    BaseAdInfo adInfo = ads.get(0);
                    if (adInfo != null) {
                        notifyRequestSuccess();
                        // Runs before resource preparation, and any failure in it is only logged,
                        // so the load continues either way.
                        callDspWeight(adInfo);
                        // 新模板类型走模板流程，否则走旧流程
                        if (ScreenLayoutUtils.isUnknownType(adInfo.getTemplateType())) {
                            InterstitialAdLoader.this.prepareTemplateAd(adInfo);
                        } else {
                            InterstitialAdLoader.this.cacheAdResources(adInfo);
                        }
                        return;
                    }
                    postLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                postLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
            }
        });
    }

    public final void notifyRequestSuccess() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 231));
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    // 尝试通知资源已经准备好
    public final void tryNotifyReady() {
        // Called after every cache check and every download callback, and it does nothing until
        // the last flag turns true. For example, with the image cached and the video still
        // downloading, the first call returns at once, and the call from onEvicted for the video
        // completes the load.
        if (imageReady && videoReady && iconReady) {
            // 提取一份封面图
            coverBitmap = extractCoverBitmap();
            notifyLoadSuccess();

            // 资源已经加载完毕，尝试删除回调
            resourceCache.removeListener(resourceCallback);
            resourceCallback = null;
        }
    }

    public final Bitmap extractCoverBitmap() {
        // A cover is produced only for the two GH template types and for ads that
        // TemplateTypeChecker reports as CD. On the older path templateType is never set, so only
        // the CD check can apply there.
        if (templateType != InterstitialTemplateType.TEMPLATE_GH
                && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                && !TemplateTypeChecker.isCdTemplateType(adInfo)) {
            return null;
        }
        String videoFile = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(videoFile)) {
            return null;
        }
        Bitmap coverBitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile);

            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // 需要第一帧进行模糊
                Bitmap temp = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                coverBitmap = BitmapBlurrer.blur(temp);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 26));
            } else {
                // 取视频时长处的帧，时长取不到时取第0帧
                String txtVideoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration;
                try {
                    duration = Long.parseLong(txtVideoDuration);
                } catch (Exception e) {
                    // 如果txtVideoDuration为null，则Long.parseLong（）会
                    // 发生异常，所以catch起来利用上其默认值0。
                    duration = 0L;
                }

                // The duration metadata is in milliseconds and getFrameAtTime wants microseconds,
                // hence the factor of 1000. For "15000", the request is 15,000,000 µs, the nearest
                // sync frame to the end of the clip.
                coverBitmap = retriever.getFrameAtTime(duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 158));
            }
            retriever.release();
        } catch (Exception e) {
            // ignored
        }
        return coverBitmap;
    }

    public final void cacheAdResources(BaseAdInfo baseAdInfo) {
        // Assigned before any downloadResource call because a newly created AdResourceLoader
        // captures this field.
        adInfo = baseAdInfo;
        String imgFile = baseAdInfo.getAssetImageUrl();
        String imgLocalPath = resourceCache.getPath(imgFile, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgLocalPath)) {
            Logger2.info(Logger2.baseTag, HexDecryptUtils.decrypt(new byte[]{}, 175));
            baseAdInfo.setImgLocalPath(imgLocalPath);
            imageReady = true;
        } else {
            Logger2.info(Logger2.baseTag, HexDecryptUtils.decrypt(new byte[]{}, 8));
            downloadResource(imgFile, baseAdInfo.isUseMsaDiskLruCache());
        }

        // An image-only ad needs no video or icon, so both flags are set at once and only the
        // image can hold up readiness.
        if (!baseAdInfo.isVideoAd()) {
            //图片
            iconReady = true;
            videoReady = true;
        } else {
            //视频
            String videoFile = baseAdInfo.getVideoUrl();
            String localFile = resourceCache.getPath(videoFile, baseAdInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(localFile)) {
                Logger2.info(Logger2.baseTag, HexDecryptUtils.decrypt(new byte[]{}, 12));
                baseAdInfo.setVideoLocalPath(localFile);
                videoReady = true;
            } else {
                Logger2.info(Logger2.baseTag, Base64DecryptUtils.decrypt(new byte[]{}, 159));
                downloadResource(videoFile, baseAdInfo.isUseMsaDiskLruCache());
            }
            //icon
            String iconFile = baseAdInfo.getIconUrl();
            // A video ad without an icon URL counts its icon as ready, so no download is started
            // for it.
            if (TextUtils.isEmpty(iconFile)) {
                iconReady = true;
            } else {
                String iconLocalPath = resourceCache.getPath(iconFile, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger2.info(Logger2.baseTag, Base64DecryptUtils.decrypt(new byte[]{}, 173));
                    downloadResource(iconFile, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.info(Logger2.baseTag, Base64DecryptUtils.decrypt(new byte[]{}, 67));
                    baseAdInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            }
        }
        tryNotifyReady();
    }

    // 1.准备数据
    public final void prepareTemplateAd(BaseAdInfo baseAdInfo) {

        adInfo = baseAdInfo;
        // Only this path sets templateType, which extractCoverBitmap later uses to decide whether
        // to extract a frame.
        templateType = InterstitialTemplateType.typeOf(baseAdInfo);

        //cover
        String imgFile = baseAdInfo.getAssetImageUrl();
        String imgLocalPath = resourceCache.getPath(imgFile, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgLocalPath)) {
            Logger2.info(Logger2.baseTag, Base64DecryptUtils.decrypt(new byte[]{}, 129));
            baseAdInfo.setImgLocalPath(imgLocalPath);
            imageReady = true;
        } else {
            Logger2.info(Logger2.baseTag, HexDecryptUtils.decrypt(new byte[]{}, 231));
            downloadResource(imgFile, baseAdInfo.isUseMsaDiskLruCache());
        }
        //icon
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconFile = baseAdInfo.getIconUrl();
            if (TextUtils.isEmpty(iconFile)) {
                iconReady = true;
            } else {
                String iconLocalPath = resourceCache.getPath(iconFile, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger2.info(Logger2.baseTag, HexDecryptUtils.decrypt(new byte[]{}, 191));
                    downloadResource(iconFile, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.info(Logger2.baseTag, Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    baseAdInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            }
        } else {
            iconReady = true;
        }
        //video
        if (baseAdInfo.isVideoAd()) {
            String videoFile = baseAdInfo.getVideoUrl();
            String videoLocalPath = resourceCache.getPath(videoFile, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoLocalPath)) {
                Logger2.info(Logger2.baseTag, HexDecryptUtils.decrypt(new byte[]{}, 27));
                downloadResource(videoFile, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.info(Logger2.baseTag, HexDecryptUtils.decrypt(new byte[]{}, 137));
                baseAdInfo.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        tryNotifyReady();
    }

    //2.1 所有资源都准备好了，通知加载成功
    public final void notifyLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Listeners hear about success before the analytics event is sent. The event is
                // stamped with the current wall-clock time in milliseconds.
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess();
                }

                if (adInfo != null) {
                    String upId = adInfo.getUpId();
                    BaseAdInfo newAd = adInfo;
                    long adSpaceCurrentTime = System.currentTimeMillis();

                    AnalyticsReporter.reportAdEvent(upId, newAd, Base64DecryptUtils.decrypt(new byte[]{}, 91), null, adSpaceCurrentTime, null);
                }
            }
        });
    }

    //2.2 加载过程中出现错误，通知监听器
    public final void notifyLoadError(ErrorInfo errorInfo) {
        // Runs on the caller's thread; errorInfo must be non-null because its code and message are
        // read directly.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    // 主线程Post方式
    public final void postLoadError(final ErrorInfo info) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadError(info);
            }
        });
    }

    // 下载广告素材
    public final void downloadResource(String url, boolean useMsaDiskLruCache) {
        // Only the first cache miss of a load registers the listener. Later misses reuse it, so
        // one callback object watches every URL of the current ad.
        if (resourceCallback == null) {
            resourceCallback = new AdResourceLoader(adInfo);
            resourceCache.addListener(resourceCallback);
        }
        // Each missing URL is preloaded separately, so an ad whose image, video and icon are all
        // missing starts three preloads.
        resourceCache.preload(url, useMsaDiskLruCache);
    }

    public final void callDspWeight(BaseAdInfo adInfo) {
        JSONArray array = adInfo.getDspWeight();
        // Ads without a weight array skip the reflective call completely.
        if (array == null) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 153));
            return;
        }
        try {
            // 仅对特定的监听器类型通过反射传入权重
            if (!loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 175))
                    && !loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 66))) {
                return;
            }
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 148);
            Class targetClass = Class.forName(className);
            Method method = targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 243), JSONArray.class);
            method.setAccessible(true);
            // Passes the same array read above to a single-JSONArray method found by name on the
            // loaded class, and invokes it on loadListener. Any lookup or invocation failure lands
            // in the catch block and is only logged.
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 107), e);
        }
    }

    /**
     * 资源加载器
     */
    public class AdResourceLoader implements CacheLoader.CacheListener {

        /**
         * Holds the ad that was current when this listener was created, and the image and video
         * URLs are matched against it.
         */
        public BaseAdInfo adInfo;

        public AdResourceLoader(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onCached(String url) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 167) + url;
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 22), msg);

            // Only the image URL triggers a failure here. It posts ERROR_3000 and detaches this
            // listener, so later callbacks for the video or icon no longer reach the loader. Other
            // URLs are only logged.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postLoadError(new ErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeListener(this);
                resourceCallback = null;
            }
        }

        @Override
        public void onEvicted(String url) {
            Logger2.info(Logger2.baseTag, Base64DecryptUtils.decrypt(new byte[]{}, 119));

            if (adInfo != null) {
                // URLs are tested in the order image, video, icon, and only the first match sets a
                // flag. A URL that matches none changes nothing, but the readiness check below
                // still runs.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    // The local path is read back from the cache so later code, such as the
                    // video-frame extraction, can open the file by path.
                    adInfo.setImgLocalPath(resourceCache.getPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(resourceCache.getPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(resourceCache.getPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            tryNotifyReady();
        }
    }

}
