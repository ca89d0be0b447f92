/*
 * Drives one banner ad from load to teardown. loadAd stores the ad data and host listener, then
 * posts to the main looper to build a BannerAdView2 that reports back through this class's
 * listener callbacks. When the view reports it is shown, onAdShown places it in the host
 * container, scales it, fixes its landscape width and attaches a ShownTrackingView and an
 * ExposureChecker whose callback fires the view event. Clicks, closes, pause and resume are
 * forwarded to the event reporter, the click handler and the host listener. renderAdInfo swaps in
 * a new ad with a slide, and destroy clears the container and releases the click handler.
 */
package ad.banner.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adsdk.internal.core.shared.components.click.AdClickHandler;
import app.ad.monitor.AdMonitorTracker;
import app.ad.monitor.AdTrackParams;
import ad.overlay.ExposureChecker;
import app.device.util.DeviceInfo;
import ads.support.device.Logger2;
import app.analytics.AnalyticsReporter;
import ads.support.device.ViewUtils;
import ad.banner.BannerAdView2;
import ui.ad.core.base.widget.tracking.ShownTrackingView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * Implements both listener interfaces so that each banner view and tracking view it creates
 * reports straight back to this presenter.
 */
public class BannerAdPresenter implements BannerAdView2.BannerAdListener, ShownTrackingView.OnShownListener {
    public Activity activity;
    /**
     * Bound to the main looper in the constructor; it runs view creation and is where the exposure
     * check is posted and removed.
     */
    public Handler mainHandler;

    // 上次调用加载广告的时间
    public long  loadStartTime = 0;

    // 使用的ApplicationContext
    public Context context;

    public ViewGroup container;
    /**
     * Factor applied to the banner root in showBannerView, which clamps it in place before use.
     */
    public float scale;
    /**
     * The banner view currently in use. It is set by loadAd's posted task, replaced when a slide
     * animation ends or is cancelled, and nulled by destroy. renderAdInfo and slideInBanner both
     * return early while it is null.
     */
    public BannerAdView2 bannerView;
    //判断是否是滑入动画
    public boolean slideIn;
    /**
     * Host callbacks. notifyRenderFail and dismissAd set this to null, so nothing reaches the host
     * after a failed render or a dismissal.
     */
    public BannerAd.BannerInteractionListener listener;
    /**
     * Helper child added to the container next to the banner. It is recreated on each onAdShown.
     */
    public ShownTrackingView shownAdView;
    /**
     * Exposure check posted as a Runnable on mainHandler. onPause removes it, onResume re-posts
     * it, and destroy cancels it.
     */
    public ExposureChecker timeoutTask;

    // 用于上报Banner Ad相关事件
    public AdMonitorTracker<BaseAdInfo> adEventReporter;
    /**
     * Decides whether a click on a given area should react, performs the click action, and is
     * released in destroy.
     */
    public AdClickHandler<BaseAdInfo> clickTracker;

    public BaseAdInfo adInfo;

    /**
     * Stores the application context, which is used to build views and the click handler. The
     * Activity is passed separately to loadAd for binding.
     */
    public BannerAdPresenter(Context context, AdMonitorTracker<BaseAdInfo> adEventReporter) {
        this.context = context.getApplicationContext();
        this.adEventReporter = adEventReporter;
        mainHandler = new Handler(Looper.getMainLooper());
        clickTracker = new AdClickHandler<>(this.context, adEventReporter);
    }

    /**
     * Records the load time, then hands ad data, activity and listener to the view that is built
     * asynchronously. The result comes back later through onAdShown or onAdFailed.
     */
    public void loadAd(final Activity activity, final BaseAdInfo adInfo, final ViewGroup container, final float scale, final BannerAd.BannerInteractionListener listener) {
        // 当加载广告时候，记录时间
        loadStartTime = System.currentTimeMillis();

        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 1));
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;

        // A null ad fails at once with error 2001. notifyRenderFail clears the listener, and
        // container and scale are never stored in this case.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 37));
            return;
        }

        this.adInfo.setLaunchActivity(activity);

        this.scale = scale;
        this.container = container;

        // The view is built on the main thread whatever the caller's thread, so bannerView stays
        // null until this task runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 9));
                    bannerView = new BannerAdView2(context);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bindAd(activity, adInfo);
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 238), e);
                    onAdFailed();
                }
            }
        });
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    /**
     * Puts the given view into the container as its only child, optionally slides it in, then
     * applies the landscape fix and the clamped scale.
     */
    public final void showBannerView(BannerAdView2 bannerView) {

        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 94));

        FrameLayout.LayoutParams mBannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);


        mBannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // For a slide-in, the view starts one screen width to the right, so slideInBanner's
        // animation to 0 brings it into view. removeAllViews in both branches also drops any
        // earlier tracking view.
        if (!slideIn) {
            this.container.removeAllViews();
            this.container.addView(bannerView, mBannerLayoutParams);
        } else {
            bannerView.setTranslationX(DeviceInfo.getScreenWidth(context));
            this.container.removeAllViews();
            this.container.addView(bannerView, mBannerLayoutParams);
            slideInBanner(bannerView);
        }

        adjustLandscapeLayout(bannerView);
        //缩放比例异常值的处理方式
        if (BigDecimal.valueOf(scale).compareTo(BigDecimal.valueOf(0.0d)) < 0) {
            scale = 0.01f;
        }
        if (BigDecimal.valueOf(scale).compareTo(BigDecimal.valueOf(1.0d)) > 0) {
            scale = 1.0f;
        }
        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }

    }

    /**
     * Only non-TEMPLATE_1 ads in landscape are adjusted. The view is hidden until the posted task
     * has measured it, so the unclamped width is never seen.
     */
    public final void adjustLandscapeLayout(final BannerAdView2 bannerView) {
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bannerView.setVisibility(View.INVISIBLE);
            bannerView.post(new Runnable() {
                @Override
                public void run() {
                    //横屏时banner宽度限制在屏幕宽度的1080/2340至1560/2340之间，并按宽度调整下载按钮的边距
                    int maxWidth = 1560 * DeviceInfo.getScreenWidth(activity) / 2340;
                    int minWidth = 1080 * DeviceInfo.getScreenWidth(activity) / 2340;
                    TextView downLoadView = bannerView.getDownLoadView();
                    if (downLoadView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                        // The left margin grows linearly from 7.3dp at minWidth to 7.3+5.1dp at
                        // maxWidth, using the width measured before clamping. Example with a
                        // 2340px screen: min 1080, max 1560, and a 1320px banner gets 7.3dp plus
                        // 5.1dp*240/480, truncated by integer division.
                        layoutParams.leftMargin = DeviceInfo.dpToPx(bannerView.getContext(), 7.3f) + (DeviceInfo.dpToPx(bannerView.getContext(), 5.1f)) * (bannerView.getWidth() - minWidth) / (maxWidth - minWidth);
                        layoutParams.rightMargin = DeviceInfo.dpToPx(bannerView.getContext(), 10.9f);
                        downLoadView.setLayoutParams(layoutParams);
                    }

                    ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                    // Widths already between minWidth and maxWidth keep their existing layout
                    // width.
                    if (bannerView.getWidth() > maxWidth) {
                        layoutParams.width = maxWidth;
                    } else if (bannerView.getWidth() < minWidth) {
                        layoutParams.width = minWidth;
                    }
                    bannerView.setLayoutParams(layoutParams);
                    bannerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Called by the view once it has bound the ad. It places the view and its tracking helpers in
     * the container, and then reports render success to the host even when the container is null.
     */
    @Override
    public void onAdShown(BannerAdView2 bannerView) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 81));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 151), loadStartTime, "");
        if (container != null) {

            showBannerView(bannerView);

            // Removes the first tracking view still present, so the container holds just the new
            // one added below.
            shownAdView = findAdView(container);
            if (shownAdView != null) {
                container.removeView(shownAdView);
            }

            shownAdView = new ShownTrackingView(container);
            // The checker is only created here; it runs when onResume posts it, and then reports
            // the view event through notifyAdShow.
            timeoutTask = new ExposureChecker(mainHandler, container, new ExposureChecker.Listener() {
                @Override
                public void onAdShow() {
                    notifyAdShow();
                }
            });

            shownAdView.setOnShownListener(this);
            container.addView(shownAdView);
        }

        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    /**
     * Reports error 3000 to the host but leaves the listener set, unlike notifyRenderFail. It also
     * reads adInfo, so it relies on an ad having been stored.
     */
    @Override
    public void onAdFailed() {
        Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 138));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 0), loadStartTime, HexDecryptUtils.decrypt(new byte[]{}, 187));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * The clicked view's area type gates everything: if clickTracker rejects it, nothing is
     * tracked or forwarded.
     */
    @Override
    public void onAdClicked(View v, AdTrackParams adTrackParams) {
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(v);

        boolean shouldReactClick = clickTracker.shouldHandleClick(adInfo, clickAreaType);
        if (!shouldReactClick) {
            return;
        }
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 218));

        // The click is recorded first, then the click action runs, and the host is told last.
        adEventReporter.trackAsync(AdEvent.CLICK, adInfo, adTrackParams);

        clickTracker.handleClick(adInfo, clickAreaType);

        // 通知去使用方
        notifyAdClick();
    }

    /**
     * Close is tracked, then dismissAd notifies and clears the listener before destroy tears down
     * the container.
     */
    @Override
    public void onCloseClicked() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 156));
        adEventReporter.trackAsync(AdEvent.CLOSE, adInfo, null);
        dismissAd();
        destroy();
    }

    @Override
    public void onPause() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 105));
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Removing before posting keeps at most one pending copy of the exposure check, even if
     * onResume is called several times.
     */
    @Override
    public void onResume() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 59));
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.post(timeoutTask);
        }
    }

    /**
     * One-shot: the listener is cleared after the first failure, so later render or show events go
     * nowhere.
     */
    public final void notifyRenderFail(int code, String message) {
        Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 97) + code + Base64DecryptUtils.decrypt(new byte[]{}, 243) + message);
        if (listener != null) {
            listener.onRenderFail(code, message);
            listener = null;
        }
    }

    public final void notifyAdClick() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 139));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public final void notifyAdShow() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 75));

        adEventReporter.trackEvent(AdEvent.VIEW, adInfo);

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * One-shot like notifyRenderFail: the host receives onAdDismiss at most once per listener.
     */
    public final void dismissAd() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 106));
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    /**
     * Animates the outgoing view (the field) from its current offset to minus the screen width
     * while the incoming view moves from the screen width to 0. Both run together.
     */
    public final void slideInBanner(final BannerAdView2 bannerView) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 124));

        // Without an outgoing view there is nothing to animate out, and the incoming view keeps
        // the offscreen offset that showBannerView gave it.
        if (this.bannerView == null) {
            Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 29));
            return;
        }

        float screenWidth = DeviceInfo.getScreenWidth(context);


        AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(this.bannerView, Base64DecryptUtils.decrypt(new byte[]{}, 134), new float[]{this.bannerView.getTranslationX(), -screenWidth});
        final ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(bannerView, Base64DecryptUtils.decrypt(new byte[]{}, 188), new float[]{screenWidth, 0.0f});
        animatorSet.playTogether(slideOutAnimator, slideInAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // At the end, the old view is released and the incoming one becomes current. On
            // cancel, the incoming one is adopted without releasing the old.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (BannerAdPresenter.this.bannerView != null) {
                    BannerAdPresenter.this.bannerView.release();
                }
                BannerAdPresenter.this.bannerView = bannerView;
            }


            @Override
            public void onAnimationCancel(Animator animation) {
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Replaces the shown ad, and needs a completed load first: the container and a current view
     * must exist. The new view reports through onAdShown, which then slides it in.
     */
    public void renderAdInfo(final BaseAdInfo adInfo) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 166));
        if (this.container == null || adInfo == null || this.bannerView == null) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 21) + (this.container == null) + HexDecryptUtils.decrypt(new byte[]{}, 188) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 143) + (this.bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set and never reset, so every later show in this presenter slides in.
                    slideIn = true;
                    BannerAdView2 bannerView=new BannerAdView2(context);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bindAd(activity, adInfo);
                    // adInfo is switched only after binding succeeds; on an exception, onAdFailed
                    // reports against the previous ad.
                    BannerAdPresenter.this.adInfo = adInfo;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 96), e);
                    onAdFailed();
                }
            }
        });
    }

    /**
     * Cancels the exposure check, empties the container, releases the click handler and drops the
     * view. The listener is left as it is.
     */
    public void destroy() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 198));
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }

        this.clickTracker.release();
        this.bannerView = null;
    }

    /**
     * Scans only direct children and returns the first ShownTrackingView, or null for an empty
     * container or when none is found.
     */
    public ShownTrackingView findAdView(ViewGroup container) {
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = container.getChildAt(i);
            if (child instanceof ShownTrackingView) {
                return (ShownTrackingView) child;
            }
        }
        return null;
    }
}
