/*
 * Loads one banner ad for a slot, shows it, then rotates new ads into the same view on a timer.
 * loadBanner sends a request through AdLoader, and handleAdList takes the first result on a pool
 * thread. It passes on the DSP weights, makes sure the image is cached locally, then records the
 * ad as adInfo and reports success on the main thread. showBanner must come after that success,
 * because it reads adInfo to choose between the two presenters and registers activity lifecycle
 * callbacks. After the first onAdShow, RefreshTask on the main handler requests further ads, which
 * are rendered through showAd and become adInfo once rendering succeeds.
 */
package ad.banner.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.callback.AdLoadCallback;
import download.cache.CacheLoader;
import download.cache.CacheManager;
import app.net.payload.JsonLogEntry;
import app.ads.loader.AdLoader;
import app.ad.monitor.AdMonitorTracker;
import ads.support.device.AppGlobals;
import ads.support.device.Logger2;
import ads.support.device.ScreenLayoutUtils;
import ads.support.device.ThreadPools;
import ads.support.device.ThreadUtils;
import ads.support.device.ViewUtils;
import app.error.ErrorInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdLoader {
    public Activity activity;
    public ViewGroup container;
    public BannerAd.BannerLoadListener loadListener;
    public String adSlotId;
    public BannerAdPresenter2 standardLoader;
    public BannerAdPresenter templateLoader;
    public CacheLoader imageCache;
    public ImageLoadCallback imageCallback;
    public Handler mainHandler;
    public RefreshTask refreshTask;
    /**
     * Delay in milliseconds handed to postDelayed between refresh rounds; zero or less turns
     * rotation off.
     */
    public long refreshDelay;
    /**
     * Number of refresh requests still allowed. It is set once from the first shown ad and lowered
     * by one for each request RefreshTask actually sends.
     */
    public int circulationCount;
    /**
     * Ad currently on screen. showAdOnce sets it and onRenderSuccess replaces it with nextAdInfo;
     * showBanner, showAd and shouldRefresh read its template type.
     */
    public BaseAdInfo adInfo;
    public boolean firstShow = true;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Never reset, so lifecycle callbacks are registered at most once per loader.
     */
    public boolean lifecycleRegistered = false;
    public InteractionListenerWrapper interactionWrapper;
    /**
     * False between a pause and a resume of the host activity class, which stops RefreshTask from
     * reposting itself.
     */
    public boolean activityResumed = true;
    /**
     * Ad handed to a presenter by showAd but not yet confirmed by onRenderSuccess.
     */
    public BaseAdInfo nextAdInfo;
    public AdMonitorTracker<BaseAdInfo> adCache;

    /**
     * Both presenters get the same tracker, so whichever one renders reports through one instance.
     */
    public BannerAdLoader() {
        Context context = AppGlobals.getContext();
        adCache = new AdMonitorTracker<BaseAdInfo>(context, HexDecryptUtils.decrypt(new byte[]{}, 255));
        standardLoader = new BannerAdPresenter2(context, adCache);
        templateLoader = new BannerAdPresenter(context, adCache);
        imageCache = CacheManager.getInstance();
        mainHandler = AppGlobals.getMainHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * handleAdList fails on a pool thread, so failures are moved here to reach the listener on the
     * main thread.
     */
    public final void postError(ErrorInfo error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadError(error);
            }
        });
    }

    /**
     * All three conditions must hold. For example, a circulation count of 0 or an interval of 0 ms
     * schedules nothing. Pending copies of the task are not removed here; RefreshTask clears them
     * when it runs.
     */
    public final void scheduleRefreshDelayed() {
        if (adInfo == null) {
            return;
        }
        if (circulationCount <= 0) {
            return;
        }
        if (refreshDelay <= 0) {
            return;
        }
        mainHandler.postDelayed(refreshTask, refreshDelay);
    }

    /**
     * Returns without effect when the ad carries no weights. Otherwise it only acts when the
     * listener's class string contains the expected text.
     */
    public final void onAdLoaded(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 38));
            return;
        }
        // Hands the DSP weights to the load listener by reflection when its class matches.
        try {
            String loadListenerClassName = loadListener.getClass().toString();
            boolean matchesListener = loadListenerClassName.contains(HexDecryptUtils.decrypt(new byte[]{}, 115));
            if (!matchesListener) {
                return;
            }
            String className = HexDecryptUtils.decrypt(new byte[]{}, 201);
            Class<?> clazz = Class.forName(className);
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 38);
            Method method = clazz.getMethod(methodName, JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 41), e);
        }
    }

    /**
     * Builds a log line from the error code and message, then forwards both values unchanged to
     * the listener if one is set.
     */
    public final void onLoadError(ErrorInfo error) {
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 43);
        String message = prefix + error.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 230) + error.getErrorMsg();
        Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 227), message);
        if (null != loadListener) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * The list is handled off the main thread because cacheAndShow may read the disk cache. Only
     * the first ad is used; a null or empty list, or a null first entry, reports ERROR_2001.
     */
    public final void handleAdList(List<BaseAdInfo> adInfos) {
        ThreadPools.executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 250));
                if (adInfos == null || adInfos.size() <= 0) {
                    postError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo adInfo = adInfos.get(0);
                if (adInfo == null) {
                    postError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                onAdLoaded(adInfo);
                cacheAndShow(adInfo);
            }
        });
    }

    /**
     * Path for the first display. A non-empty cached path lets the ad be shown at once. Otherwise
     * an ImageLoadCallback waits for the preload of this URL and then either shows the ad or
     * reports ERROR_3000.
     */
    public final void cacheAndShow(BaseAdInfo adInfo) {
        String url = adInfo.getAssetImageUrl();
        String path = imageCache.getPath(url, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(path)) {
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 242));
            adInfo.setImgLocalPath(path);
            showAdOnce(adInfo);
            return;
        }
        Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 90));
        ImageLoadCallback callback = new ImageLoadCallback(adInfo);
        imageCache.addListener(callback);
        imageCache.preload(url, adInfo.isUseMsaDiskLruCache());
    }

    /**
     * Checks the container of whichever presenter renders the current template type. The refresh
     * goes ahead only when at least 20% of that container is visible, as judged by ViewUtils.
     * adInfo must already be set.
     */
    public final boolean shouldRefresh() {
        boolean isExclude = ScreenLayoutUtils.isExcludedKey(adInfo.getTemplateType());
        ViewGroup container = isExclude ? templateLoader.getContainer() : standardLoader.getContainer();
        return ViewUtils.isVisibleEnough(container, 0.2f);
    }

    /**
     * Refresh counterpart of cacheAndShow. Success goes to showAd instead of showAdOnce, so the
     * listener gets no new load-success call.
     */
    public final void loadImageThenShow(final BaseAdInfo adInfo) {
        final String url = adInfo.getAssetImageUrl();
        String path = imageCache.getPath(url, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(path)) {
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 34));
            adInfo.setImgLocalPath(path);
            showAd(adInfo);
            return;
        }
        Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 85));
        imageCache.addListener(new CacheLoader.CacheListener() {
            @Override
            public void onCached(String failedUrl) {
                Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 192));
                if (TextUtils.equals(url, failedUrl)) {
                    imageCache.removeListener(this);
                }
            }

            @Override
            public void onEvicted(String downloadedUrl) {
                if (TextUtils.equals(url, downloadedUrl)) {
                    adInfo.setImgLocalPath(imageCache.getPath(downloadedUrl, adInfo.isUseMsaDiskLruCache()));
                    showAd(adInfo);
                    imageCache.removeListener(this);
                }
            }
        });
        imageCache.preload(url, adInfo.isUseMsaDiskLruCache());
    }

    /**
     * Sends a request shaped like the one in loadBanner, but its results go to loadImageThenShow.
     * An empty list or an error is only logged, so a failed round leaves the current ad in place
     * while RefreshTask keeps its schedule.
     */
    public final void requestNextAd() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 34));
        JsonLogEntry entry = new JsonLogEntry();
        entry.level = 1;
        entry.tag = adSlotId;
        entry.detail = String.valueOf(0);
        entry.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                ThreadPools.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (adInfos != null && adInfos.size() != 0) {
                            loadImageThenShow(adInfos.get(0));
                        } else {
                            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 162));
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorInfo error) {
                Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 11));
            }
        };
        AdLoader.getInstance().onResult(entry);
    }

    /**
     * adInfo is stored before the callback so that showBanner, called in response, can read it.
     * loadListener is used without a null check, so loadBanner must have set it.
     */
    public final void showAdOnce(final BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * The presenter is chosen from the template type of the ad already shown, not the new one, so
     * a rotated ad goes through the same presenter as its predecessor. The new ad waits in
     * nextAdInfo until onRenderSuccess promotes it.
     */
    public final void showAd(BaseAdInfo adInfo) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 116));
        nextAdInfo = adInfo;
        boolean isExcludeKeys = ScreenLayoutUtils.isExcludedKey(this.adInfo.getTemplateType());
        if (isExcludeKeys) {
            templateLoader.renderAdInfo(adInfo);
        } else {
            standardLoader.showBanner(adInfo);
        }
    }

    /**
     * The listener and slot id are stored before the request is sent, because the asynchronous
     * callbacks and later refresh requests read them. Success goes to handleAdList and an error
     * goes to postError.
     */
    public void loadBanner(String adSlotId, BannerAd.BannerLoadListener loadListener) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 87));
        this.loadListener = loadListener;
        this.adSlotId = adSlotId;
        final JsonLogEntry entry = new JsonLogEntry();
        entry.level = 1;
        entry.tag = this.adSlotId;
        entry.detail = String.valueOf(0);
        entry.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                handleAdList(adInfos);
            }

            @Override
            public void onError(ErrorInfo error) {
                postError(error);
            }
        };
        AdLoader.getInstance().onResult(entry);
    }

    /**
     * A null container is only logged and is still passed to the presenter. adInfo must be
     * non-null here, which holds only after a successful load.
     */
    public void showBanner(Activity activity, ViewGroup container, float deviceDensity, BannerAd.BannerInteractionListener interactionListener) {
        if (container == null) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 154));
        }
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 123));
        this.activity = activity;
        this.container = container;
        // The wrapper lets render-success and show events update the rotation state before
        // reaching the caller's listener.
        interactionWrapper = new InteractionListenerWrapper(interactionListener);
        boolean isExcludeKeys = ScreenLayoutUtils.isExcludedKey(adInfo.getTemplateType());
        if (isExcludeKeys) {
            templateLoader.loadAd(activity, adInfo, container, deviceDensity, interactionWrapper);
        } else {
            standardLoader.loadAd(activity, adInfo, container, deviceDensity, interactionWrapper);
        }
        registerLifecycleCallbacks();
    }

    /**
     * The host activity is matched by canonical class name rather than by instance, so any
     * activity of that class drives pause, resume and destroy. The callbacks object is created
     * once and reused.
     */
    public final void registerLifecycleCallbacks() {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        Application application = AppGlobals.getApplication();
        if (application == null) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 47));
            return;
        }
        final String activityClassName = activity.getClass().getCanonicalName();
        if (this.lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                // Re-arms rotation after a pause; scheduleRefreshDelayed still applies its own
                // checks.
                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                        String value = activityClassName + Base64DecryptUtils.decrypt(new byte[]{}, 255);
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 142), value);
                        activityResumed = true;
                        scheduleRefreshDelayed();
                    }
                }

                // Removing the pending task while paused stops the chain, because RefreshTask
                // reposts itself only when activityResumed is true.
                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                        String str = activityClassName + HexDecryptUtils.decrypt(new byte[]{}, 50);
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 96), str);
                        activityResumed = false;
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                // Destroying any activity of the host class tears down this loader.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Releases both presenters, detaches the lifecycle callbacks and cancels any pending refresh,
     * so no round runs against released views.
     */
    public void destroy() {
        standardLoader.release();
        templateLoader.destroy();
        unregisterLifecycleCallbacks();
        mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * Without the application nothing can be unregistered, and the method only logs.
     */
    public void unregisterLifecycleCallbacks() {
        Application application = AppGlobals.getApplication();
        if (application == null) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Waits for the first ad's image. onEvicted is its success path and onCached its failure path;
     * events for other URLs are ignored.
     */
    public class ImageLoadCallback implements CacheLoader.CacheListener {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        /**
         * Stores the cached path on the ad before showAdOnce, so the presenters can load the image
         * from disk.
         */
        @Override
        public void onEvicted(String url) {
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 205));
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageCache.getPath(url, adInfo.isUseMsaDiskLruCache()));
                showAdOnce(adInfo);
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }

        /**
         * A failed preload of this ad's own URL ends the first load with ERROR_3000 and detaches
         * the callback.
         */
        @Override
        public void onCached(String url) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 223) + url;
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 88), message);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postError(new ErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }

    // Requests the next banner while the ad is visible enough and rounds remain.
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                // Clears any queued copies of this task so that only the repost below stays
                // pending, even if scheduleRefreshDelayed posted it more than once.
                mainHandler.removeCallbacks(this);
                if (circulationCount > 0 && refreshDelay > 0) {
                    boolean isVisibleForUser = shouldRefresh();
                    if (isVisibleForUser) {
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 175));
                        requestNextAd();
                        // The count drops only when a request is actually sent, so rounds skipped
                        // while hidden use up nothing. For example, a count of 3 with 30000 ms
                        // allows at most three requests, each about 30 s apart while visible.
                        circulationCount--;
                    } else {
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 43));
                    }
                    // The task reposts itself even after a skipped round. An exception before this
                    // point ends the chain until the next show or resume schedules it again.
                    if (activityResumed) {
                        mainHandler.postDelayed(refreshTask, refreshDelay);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Logs each event and forwards it when a listener was given. onRenderSuccess and onAdShow also
     * advance the rotation state.
     */
    public class InteractionListenerWrapper implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener wrappedListener;

        public InteractionListenerWrapper(BannerAd.BannerInteractionListener wrappedListener) {
            this.wrappedListener = wrappedListener;
        }

        @Override
        public void onRenderFail(int errorCode, String msg) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 245) + errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 248) + msg;
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 250), message);
            if (wrappedListener != null) {
                wrappedListener.onRenderFail(errorCode, msg);
            }
        }

        @Override
        public void onAdClick() {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 129));
            if (wrappedListener != null) {
                wrappedListener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 97));
            if (wrappedListener != null) {
                wrappedListener.onAdDismiss();
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 139));
            if (nextAdInfo != null) {
                adInfo = nextAdInfo;
            }
            if (wrappedListener != null) {
                wrappedListener.onRenderSuccess();
            }
        }

        @Override
        public void onAdShow() {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 153));
            if (wrappedListener != null) {
                wrappedListener.onAdShow();
            }
            if (firstShow) {
                firstShow = false;
                if (adInfo != null) {
                    circulationCount = adInfo.getCirculationMaxTime();
                    refreshDelay = adInfo.getRefreshInterval();
                }
            } else if (nextAdInfo != null) {
                refreshDelay = nextAdInfo.getRefreshInterval();
            }
            scheduleRefreshDelayed();
        }
    }
}
