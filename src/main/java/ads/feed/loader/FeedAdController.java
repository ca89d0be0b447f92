/*
 * Drives one feed video ad from layout to teardown. renderAd inflates the ad layout, binds its
 * video view to the ad info and records a view event. showAd stores the host activity, container
 * and listener, hooks activity lifecycle callbacks and posts an exposure check whose callback
 * reports the show. Video callbacks flow back into click handling, event tracking and the host
 * listener, and the close callback removes the container's views, tracks a close and releases
 * everything. State lives in public fields set separately by renderAd and showAd, and showAd needs
 * a non-null activity whenever lifecycle registration goes ahead, because registerLifecycle reads
 * its class name.
 */
package ads.feed.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.overlay.ExposureChecker;
import adsdk.internal.core.shared.components.click.AdClickHandler;
import ui.lifecycle.ActivityTracker;
import app.ad.monitor.AdMonitorTracker;
import ads.support.device.AppGlobals;
import ads.support.device.Logger2;
import ads.support.device.ResourceUtils2;
import ads.support.device.ViewUtils;
import app.analytics.AnalyticsReporter;

public class FeedAdController {
    /**
     * Shared with clickHandler, which is built from it; trackEvent sends every VIEW, CLICK and
     * CLOSE event through this tracker.
     */
    public AdMonitorTracker<BaseAdInfo> adTracker;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public Activity activity;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set once and never cleared, so after release a later showAd on the same controller does not
     * register callbacks again.
     */
    public boolean lifecycleRegistered;
    public BaseAdInfo adInfo;
    public EventRecordFrameLayout eventLayout;
    public View adView;
    public FeedVideoView videoView;
    public ViewGroup container;
    /**
     * Starts muted and is remembered so that setupVideo can apply it to a video view inflated
     * after setVideoMute was called.
     */
    public boolean videoMuted;

    public Handler mainHandler;
    /**
     * Replaced on every showAd; release uses it to drop a pending exposure check from the main
     * handler.
     */
    public ExposureChecker showTask;
    public FeedAd.FeedInteractionListener interactionListener;

    public FeedAdController() {
        lifecycleRegistered = false;
        videoMuted = true;
        Context context = AppGlobals.getContext();
        adTracker = new AdMonitorTracker<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 66));
        clickHandler = new AdClickHandler<>(context, adTracker);
        // Bound to the main looper so exposure checks run on the UI thread that owns the
        // container.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null for null input; otherwise returns whatever adView holds after the attempt,
     * which setupVideo assigns before the video view is looked up.
     */
    public View renderAd(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 136));
            notifyRenderFailed();
            return null;
        }

        try {
            adInfo = baseAdInfo;
            // The launch activity is the activity on top when rendering happens, not the activity
            // later passed to showAd.
            adInfo.setLaunchActivity(ActivityTracker.instance().getTopActivity());

            setupVideo();
            // Tracked only after setupVideo finishes, so a throwing setup leaves no VIEW event and
            // calls notifyRenderFailed instead.
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 187), e);
            notifyRenderFailed();
        }

        return adView;
    }

    public void showAd(Activity activity, ViewGroup container, BaseAdInfo baseAdInfo, FeedAd.FeedInteractionListener feedInteractionListener) {
        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 6),
                baseAdInfo == null ? "" : baseAdInfo.getUpId());
        this.adInfo = baseAdInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = feedInteractionListener;

        // Must follow the activity assignment above, since registration reads this.activity.
        registerLifecycle();

        showTask = new ExposureChecker(mainHandler, container, new ExposureChecker.Listener() {
            @Override
            public void onAdShow() {
                reportShow();
            }
        });
        mainHandler.removeCallbacks(showTask);
        // ExposureChecker runs on the main handler against the container and calls back onAdShow,
        // which reaches reportShow.
        mainHandler.post(showTask);
    }

    /**
     * Applies the flag to a live video view at once and also stores it; with no view yet, only the
     * stored value changes.
     */
    public void setVideoMute(boolean mute) {
        if (videoView != null) {
            videoView.setVideoMute(mute);
        }
        videoMuted = mute;
    }

    /**
     * 释放资源并注销生命周期监听
     */
    public void release() {
        // Order: destroy click handling, cancel the pending exposure check, unregister callbacks,
        // then drop the activity reference.
        if (clickHandler != null) {
            clickHandler.destroy();
        }

        if (showTask != null) {
            mainHandler.removeCallbacks(showTask);
        }

        unregisterLifecycle();
        activity = null;
    }

    /**
     * 注销监听activity生命周期
     */
    public void unregisterLifecycle() {
        Application application = AppGlobals.getApplication();
        if (application == null) {
            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 45));
            return;
        }

        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Clearing the field makes a second unregister a no-op and lets registerLifecycle
            // build a fresh callbacks object.
            lifecycleCallbacks = null;
        }
    }

    /**
     * 1.回调adShow
     * 2.上报show事件
     */
    public final void reportShow() {
        Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 125));
        // The host is told first; the analytics report below still runs when no listener is set,
        // as long as adInfo exists.
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // 上报show
        if (adInfo != null) {
            // The timestamp is the wall-clock time in milliseconds at the moment of reporting.
            AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 109),
                    HexDecryptUtils.decrypt(new byte[]{}, 166), System.currentTimeMillis(), "");
        }
    }

    /**
     * 1.onAdClosed
     * 2.移除视图
     * 3.上报close事件
     * 4.释放资源
     */
    public final void close() {
        // Steps run in the order listed above; release comes last so the CLOSE event is tracked
        // before the click handler is destroyed.
        Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 44));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        release();
    }

    /**
     * 注册监听生命周期
     */
    public final void registerLifecycle() {
        // Repeated showAd calls register at most one set of callbacks.
        if (lifecycleRegistered) {
            return;
        }
        // Only non-video ads skip registration; a null adInfo falls through and still registers.
        if (adInfo != null && !adInfo.isVideoAd()) {
            return;
        }

        lifecycleRegistered = true;

        Application application = AppGlobals.getApplication();
        if (application == null) {
            Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 58));
            return;
        }
        // Callbacks match by canonical class name, so any instance of the same activity class
        // triggers them, not only the stored instance.
        final String activityName = activity.getClass().getCanonicalName();
        // An existing callbacks object is reused rather than rebuilt.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Forwards resume to the video view only for video ads shown in the matching
                    // activity class.
                    if (videoView != null && adInfo.isVideoAd()
                            && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Forwards pause under the same activity-class and video-ad checks as resume.
                    if (videoView != null && adInfo.isVideoAd()
                            && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying the matching activity class releases this controller, including
                    // unregistering these callbacks.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        release();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 通知渲染失败
     */
    public final void notifyRenderFailed() {
        Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 142));
        if (interactionListener != null) {
            // The host always receives the fixed 3001 error code and message, whatever caused the
            // failure.
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * 初始化视频view
     */
    public final void setupVideo() {
        // Layout and view IDs are resolved by resource name at runtime through ResourceUtils2.
        int layoutId = ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 53));
        View inflate = ViewUtils.inflateSimple(AppGlobals.getContext(), layoutId);
        adView = inflate;
        int eventId = ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 8));
        // eventLayout must be set here before any click, because trackEvent reads its view event
        // info for CLICK.
        eventLayout = (EventRecordFrameLayout) ViewUtils.findView(inflate, eventId);

        int videoViewId = ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 42));
        videoView = (FeedVideoView) ViewUtils.findView(inflate, videoViewId);
        // The stored mute flag is applied before the ad info is bound to the view.
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a(View clickView) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(clickView);
                // clickHandler decides per click area; a rejected click produces no tracking and
                // no host callback.
                if (!clickHandler.shouldHandleClick(adInfo, clickAreaType)) {
                    return;
                }
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 178));
                clickHandler.handleClick(adInfo, clickAreaType);
                // The click event is tracked after the click handler has acted on the same area
                // type.
                trackEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void a() {
                // This video callback ends the ad through the full close sequence.
                close();
            }
        });
    }

    /**
     * 上报广告事件
     */
    public final void trackEvent(AdEvent event) {
        Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 221), event.name(),
                HexDecryptUtils.decrypt(new byte[]{}, 63), event.value());
        // Clicks go through trackAsync with the event layout's recorded view event info; all other
        // events use plain trackEvent with the ad info alone.
        if (event == AdEvent.CLICK) {
            adTracker.trackAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            adTracker.trackEvent(event, adInfo);
        }
    }
}
