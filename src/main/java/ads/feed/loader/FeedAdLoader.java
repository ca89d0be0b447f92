/*
 * Loads one feed ad for a code position and reports its progress to a FeedAd.FeedLoadListener in
 * stages: request success once ad data arrives, resource cached once the image and, for video ads,
 * the video have local paths, or load failed on an error. loadAd resets the two cache flags and
 * hands the shared AdLoader a log entry that carries a callback. The first returned ad goes
 * through handleAdInfo into cacheAdResources, which reuses files already on disk and starts
 * downloads for the rest. One AdCacheCallback registered with the cache manager sets the flags as
 * URLs come back, and checkCachesComplete posts the cached notice once both flags are true.
 */
package ads.feed.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.support.device.Logger2;
import ads.support.device.ThreadUtils;
import app.error.ErrorInfo;
import app.net.payload.JsonLogEntry;
import app.ads.loader.AdLoader;
import ad.callback.AdLoadCallback;
import download.cache.CacheLoader;
import download.cache.CacheManager;

import java.util.List;

/**
 * 信息流广告加载器
 * 加载流程：1.联网获取数据，填充数据成功后缓存数据(图片及视频)
 * 缓存成功后即表示广告加载成功
 */
public class FeedAdLoader {

    /**
     * 加载监听
     */
    public FeedAd.FeedLoadListener loadListener;


    /**
     * 广告数据
     */
    public BaseAdInfo adInfo;


    /**
     * 图片和视频是用同一个缓存回调
     */
    public AdCacheCallback cacheCallback;


    /**
     * 图片是否缓存
     */
    public boolean imageCached = false;
    /**
     * 视频是否缓存
     */
    public boolean videoCached = false;


    /**
     * 缓存管理器，用来缓存图片和视频
     */
    public CacheLoader cacheManager = CacheManager.getInstance();


    /**
     * Created in the constructor; getAdView, showAd and destroy all delegate to it with the
     * current adInfo.
     */
    public FeedAdController adRenderer;


    public FeedAdLoader() {
        this.adRenderer = new FeedAdController();
    }


    public void setAutoPlay(boolean autoPlay) {
        adRenderer.setVideoMute(autoPlay);
    }


    /**
     * 加载广告
     *
     * @param codeId       广告代码位ID
     * @param loadListener 监听
     */
    public void loadAd(String codeId, FeedAd.FeedLoadListener loadListener) {

        Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 129), new Object[0]);

        // Flags are reset so a reused loader waits for the new ad's resources instead of carrying
        // over the previous ad's state.
        this.loadListener = loadListener;
        imageCached = false;
        videoCached = false;

        // The code ID travels in tag and the callback in origin; AdLoader.onResult(entry) reports
        // back through that callback.
        JsonLogEntry entry = new JsonLogEntry();
        entry.level = 1;
        entry.tag = codeId;
        entry.detail = String.valueOf(0);
        entry.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> t) {
                // Only the first ad is used; a null or empty list, or a null first element, is
                // reported as error 2001.
                if (t != null && t.size() > 0) {

                    BaseAdInfo adInfo = t.get(0);
                    if (adInfo == null) {
                        notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    Logger2.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 129),
                            Base64DecryptUtils.decrypt(new byte[]{}, 163));
                    handleAdInfo(adInfo);
                } else {
                    //广告填充失败
                    notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 206) +
                        errorInfo.getErrorCode();
                Logger2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 161), msg);

                //广告加载失败
                notifyLoadFailed(errorInfo);
            }
        };
        AdLoader.getInstance().onResult(entry);
    }


    /**
     * 处理广告数据
     */
    public final void handleAdInfo(BaseAdInfo adInfo) {
        // adInfo is stored before the listener is notified, so the cache callback and any caller
        // reacting to onAdRequestSuccess see the new ad.
        this.adInfo = adInfo;
        //通知数据获取成功
        notifyRequestSuccess();
        cacheAdResources(adInfo);
    }


    public final void cacheAdResources(BaseAdInfo adInfo) {

        //缓存图片
        String imgUrl = adInfo.getAssetImageUrl();
        // An ad with no image URL counts as image-cached and needs no download.
        if (!TextUtils.isEmpty(imgUrl)) {
            // An empty path means the file is not on disk yet, so a download starts and
            // imageCached stays false until the cache callback sets it.
            String imgPath = cacheManager.getPath(imgUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(imgPath)) {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 214), new Object[0]);
                cacheResource(imgUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 245), new Object[0]);
                adInfo.setImgLocalPath(imgPath);
                imageCached = true;
            }
        } else {
            imageCached = true;
        }

        // A non-video ad sets videoCached at once; for an image-only ad whose image is already on
        // disk, both flags are true and the cached notice fires right away.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoPath = cacheManager.getPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 173), new Object[0]);
                cacheResource(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 136), new Object[0]);
                adInfo.setVideoLocalPath(videoPath);
                videoCached = true;
            }
        } else {
            videoCached = true;
        }

        // Runs even while downloads are pending; it does nothing until both flags are true.
        checkCachesComplete();
    }


    /**
     * 缓存资源，图片或者视频
     */
    public final void cacheResource(String imgUrl, boolean mda) {

        // One listener is registered per load and shared by the image and video downloads; it is
        // set back to null after completion or failure, so a later call registers a fresh one.
        if (cacheCallback == null) {
            cacheCallback = new AdCacheCallback();
            cacheManager.addListener(cacheCallback);
        }
        //下载资源
        cacheManager.preload(imgUrl, mda);
    }


    /**
     * 缓存图片和视频等资源的回调
     */
    public class AdCacheCallback implements CacheLoader.CacheListener {

        /**
         * For a URL matching the current ad's image or video, sets that flag and records the cache
         * path; the completion check runs for any URL.
         */
        @Override
        public void onEvicted(String url) {
            Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 116), new Object[0]);

            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageCached = true;
                    adInfo.setImgLocalPath(cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoCached = true;
                    adInfo.setVideoLocalPath(cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }

            checkCachesComplete();
        }

        @Override
        public void onCached(String url) {

            String msg = HexDecryptUtils.decrypt(new byte[]{}, 122) +
                    url;
            Logger2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 222), msg);

            // Events that arrive before any ad data are ignored.
            if (adInfo == null) return;
            // A matching URL posts error 3000 and unregisters this listener; the flags are left
            // unchanged, so no cached notice follows from this callback.
            if (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl())) {
                //广告加载失败
                postLoadFailed(new ErrorInfo(MimoAdError.ERROR_3000));

                cacheManager.removeListener(this);
                cacheCallback = null;
            }
        }
    }


    /**
     * 检查是否所有的图片和视频均缓存完成
     */
    public final void checkCachesComplete() {

        // Example: a video ad whose image is on disk but whose video is still downloading has only
        // imageCached true, so nothing happens until the video's callback.
        if (imageCached && videoCached) {

            postResourceCached();

            // cacheCallback is still null here when no download was needed.
            cacheManager.removeListener(cacheCallback);
            cacheCallback = null;
        }
    }


    /**
     * Reads the listener at call time, so a null listener drops the notice. It runs on the calling
     * thread, unlike postLoadFailed.
     */
    public final void notifyLoadFailed(final ErrorInfo errorInfo) {
        FeedAd.FeedLoadListener ll = FeedAdLoader.this.loadListener;
        if (ll != null) {
            ll.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }


    /**
     * Hands the failure to ThreadUtils.post so that cache callbacks report through the posted
     * thread.
     */
    public final void postLoadFailed(final ErrorInfo errorInfo) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }

    public final void notifyRequestSuccess() {
        FeedAd.FeedLoadListener ll = FeedAdLoader.this.loadListener;
        if (ll != null) {
            ll.onAdRequestSuccess();
        }
    }


    public final void notifyResourceCached() {
        FeedAd.FeedLoadListener ll = FeedAdLoader.this.loadListener;
        if (ll != null) {
            ll.onAdResourceCached();
        }
    }


    /**
     * Posted the same way as postLoadFailed, so onAdResourceCached is never called directly from
     * checkCachesComplete.
     */
    public final void postResourceCached() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    /**
     * 获取广告View
     */
    public View getAdView() {
        // Returns null only when there is no controller; adInfo is passed as it is, including null
        // before any ad has loaded.
        return adRenderer == null ? null : adRenderer.renderAd(adInfo);
    }


    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener list) {
        // Displays the last loaded adInfo, so it should follow a successful load.
        adRenderer.showAd(activity, container, adInfo, list);
    }

    public void destroy() {
        // Releases only the controller; the loader's fields are left as they are.
        if (adRenderer != null) {
            adRenderer.release();
        }
    }
}
