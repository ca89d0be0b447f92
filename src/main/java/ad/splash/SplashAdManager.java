/*
 * Loads a single splash ad and shows it once its image has a local file path. loadSplashAd clears
 * the container on the main thread, stores the listener, and hands a request with a load callback
 * to the shared AdLoader. The callback's list goes to processAdList, which uses only the first
 * entry; an empty list, a null first entry or a loader error reaches the listener as
 * onAdLoadFailed. loadImage shows the ad at once when a cached path exists; otherwise it registers
 * an ImageCacheCallback and preloads, and that callback later shows the ad or reports ERROR_3000.
 */
package ad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import ads.support.device.Logger2;
import ads.support.device.ThreadUtils;
import app.error.ErrorInfo;
import ad.callback.AdLoadCallback;
import app.ads.loader.AdLoader;
import app.net.payload.JsonLogEntry;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import download.cache.CacheLoader;
import download.cache.CacheManager;

import java.util.List;

public class SplashAdManager {

    /**
     * Displays the ad in showAd and is destroyed by release; it is created with the manager rather
     * than on load.
     */
    public SplashAdController splashTimer = new SplashAdController();
    /**
     * Set by loadSplashAd; every notification checks it for null, so events before loading reach
     * no one.
     */
    public SplashAd.SplashAdListener adListener;
    /**
     * Set by loadSplashAd and passed to the controller in showAd, so showAd relies on a prior load
     * call.
     */
    public ViewGroup container;
    public CacheLoader imageLoader;
    public ImageCacheCallback imageCallback;

    public SplashAdManager() {
        imageLoader = CacheManager.getInstance();
    }

    /**
     * Only destroys the controller; an image listener still registered with the cache loader is
     * left in place.
     */
    public void release() {
        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 181));
        if (splashTimer != null) {
            splashTimer.destroy();
        }
    }

    public final void loadImage(BaseAdInfo adInfo) {
        String imgUrl = adInfo.getAssetImageUrl();
        String localPath = imageLoader.getPath(imgUrl, adInfo.isUseMsaDiskLruCache());
        // A non-empty path means the image is already on disk, so the ad is shown synchronously on
        // the caller's thread.
        if (!TextUtils.isEmpty(localPath)) {
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 110), new Object[]{});
            adInfo.setImgLocalPath(localPath); // 设置本地缓存的图片
            showAd(adInfo);
        } else {
            Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 167), new Object[]{});
            // The callback reacts only to events whose URL equals this ad's asset image URL.
            ImageCacheCallback callback = new ImageCacheCallback(adInfo);
            // Registered before preload starts, so an event raised during preload still reaches
            // the callback.
            imageLoader.addListener(callback);
            imageLoader.preload(imgUrl, adInfo.isUseMsaDiskLruCache());
        }
    }

    /**
     * 处理广告列表中的数据
     */
    public final void processAdList(List<BaseAdInfo> list) {
        // error stays null only when the first entry is non-null; an empty list or a list like
        // [null, ad] both give ERROR_2001, since later entries are ignored.
        ErrorInfo error = null;
        if (list != null && list.size() > 0) {
            BaseAdInfo adInfo = list.get(0);
            if (adInfo != null) {
                loadImage(adInfo);
            } else {
                error = new ErrorInfo(MimoAdError.ERROR_2001);
            }
        } else {
            error = new ErrorInfo(MimoAdError.ERROR_2001);
        }
        if (error != null) {
            notifyLoadFailed(error);
        }
    }

    /**
     * 通知闪屏广告加载失败
     */
    public final void notifyLoadFailed(ErrorInfo error) {
        // The failure is logged even when no listener is set.
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 116) + error.getErrorCode()
                + HexDecryptUtils.decrypt(new byte[]{}, 228)
                + error.getErrorMsg();
        Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 95), msg);
        if (adListener != null) {
            adListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public void loadSplashAd(ViewGroup container, String adPositionId, SplashAd.SplashAdListener adListener) {
        Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 199), new Object[]{});
        this.container = container;
        // 闪屏广告，在主线程中删除已有的试图容器
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdManager.this.container.removeAllViews();
            }
        });

        this.adListener = adListener;
        // Request fields: level 1, tag set to the ad position id, detail "0", origin the callback
        // that receives the result.
        JsonLogEntry test = new JsonLogEntry();
        test.level = 1;
        test.tag = adPositionId;   // 标签
        test.detail = String.valueOf(0);
        test.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // 广告加载成功
                Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 33),
                        HexDecryptUtils.decrypt(new byte[]{}, 78));
                processAdList(list);
            }

            @Override
            public void onError(ErrorInfo error) {
                // 广告加载失败
                String info = Base64DecryptUtils.decrypt(new byte[]{}, 141) + error.getErrorCode();
                Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 13), info);
                dispatchError(error);
            }
        };
        // Results arrive through the origin callback, either as a list or as an error.
        AdLoader.getInstance().onResult(test);
    }

    /**
     * Loader errors and image cache errors both end in notifyLoadFailed.
     */
    public final void dispatchError(ErrorInfo error) {
        notifyLoadFailed(error);
    }

    /**
     * onAdLoaded is sent before the controller shows the ad, and the controller is called even
     * with no listener.
     */
    public final void showAd(BaseAdInfo adInfo) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        splashTimer.show(adInfo, container, adListener);
    }

    /**
     * 开屏广告图片加载结果回调
     */
    public class ImageCacheCallback implements CacheLoader.CacheListener {

        public BaseAdInfo adInfo;

        public ImageCacheCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onEvicted(String url) {
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 96), new Object[]{});
            // After a matching event the path is read again, the ad is shown and the callback
            // unregisters, so it acts at most once.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageLoader.getPath(url, adInfo.isUseMsaDiskLruCache()));
                showAd(adInfo);
                imageLoader.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onCached(String url) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 89) + url);
            // A matching event here is reported as ERROR_3000, and the callback also unregisters.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                dispatchError(new ErrorInfo(MimoAdError.ERROR_3000));
                imageLoader.removeListener(this);
                imageCallback = null;
            }
        }
    }
}
