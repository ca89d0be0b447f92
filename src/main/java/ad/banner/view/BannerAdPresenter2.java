/*
 * Drives one banner ad slot. loadAd stores the ad data and listener, then builds a BannerAdView on
 * the main-looper handler, and the view calls back into this presenter as its listener. When the
 * view reports it is shown, the presenter puts it into the container, adds a ShownTrackingView and
 * an ExposureChecker whose callback sends the VIEW event, then tells the host that rendering
 * succeeded. Later ads go through showBanner, which sets rendered so that the next attach slides
 * the new view in. Clicks, close, pause, resume and release all work on the shared container,
 * adInfo, listener and timeoutTask fields.
 */
package ad.banner.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adsdk.internal.core.shared.components.click.AdClickHandler;
import app.ad.monitor.AdTrackParams;
import app.ad.monitor.AdMonitorTracker;
import ad.overlay.ExposureChecker;
import ads.support.device.Logger2;
import ads.support.device.ViewUtils;
import app.analytics.AnalyticsReporter;
import app.device.util.DeviceInfo;

import ad.banner.BannerAdView;
import ui.ad.core.base.widget.tracking.ShownTrackingView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * 横幅流程
 * <p>
 * 控制器 & 展示器
 */
public class BannerAdPresenter2 implements BannerAdView.BannerAdListener, ShownTrackingView.OnShownListener {

    /**
     * Application context taken in the constructor; every BannerAdView here is built from it.
     */
    public Context context;
    /**
     * Banner currently on screen; loadAd sets it, slideInBanner replaces it when its animation
     * ends or is cancelled, and release nulls it.
     */
    public BannerAdView bannerView;//横幅View

    /**
     * Parent for the banner and its tracking view; showBanner and onAdShown skip their view work
     * while it is null.
     */
    public ViewGroup container;

    public AdMonitorTracker<BaseAdInfo> eventReporter;
    /**
     * Host callbacks; notifyRenderFailed and notifyAdDismissed clear it after their own callback,
     * so nothing later reaches the host.
     */
    public BannerAd.BannerInteractionListener listener;
    /**
     * Main-looper handler: loadAd and showBanner build views through it, and timeoutTask is posted
     * and removed on it.
     */
    public Handler handler;
    /**
     * Stays false until a showBanner task runs; from then on attachBannerView slides views in
     * instead of swapping them directly.
     */
    public boolean rendered;
    public BaseAdInfo adInfo;
    /**
     * Scale requested in loadAd; attachBannerView turns a negative value into 0.01 and a value
     * above one into 1.
     */
    public float scale;

    public ShownTrackingView shownView;

    public AdClickHandler<BaseAdInfo> clickHandler;

    /**
     * Built anew in each onAdShown; onPause and release remove it from the handler, and onResume
     * reposts it.
     */
    public ExposureChecker timeoutTask;// 展示监测

    /**
     * Set when loadAd starts and passed as the start time to the analytics reports in onLoadFailed
     * and onAdShown.
     */
    public long loadStartTime = 0L;

    /**
     * The click handler gets the same tracker, so clicks and the other ad events go to one
     * reporter.
     */
    public BannerAdPresenter2(Context context, AdMonitorTracker<BaseAdInfo> eventReporter) {
        this.context = context.getApplicationContext();
        this.eventReporter = eventReporter;//接口上报
        this.handler = new Handler(Looper.getMainLooper());
        this.clickHandler = new AdClickHandler<>(this.context, eventReporter);//处理广告点击相关逻辑
    }

    /**广告加载*/
    public void loadAd(final Activity activity, final BaseAdInfo adInfo, ViewGroup container, float scale, final BannerAd.BannerInteractionListener listener) {
        loadStartTime = System.currentTimeMillis();
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 169));
        this.adInfo = adInfo;
        this.listener = listener;
        // A null ad fails at once with error 2001 and no view is built; notifyRenderFailed also
        // clears the listener.
        if (adInfo == null) {
            notifyRenderFailed(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 102));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        // View creation is posted so the BannerAdView is always built on the main thread; an
        // exception there goes to onLoadFailed instead of being thrown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 5));
                    bannerView = new BannerAdView(context);
                    // The view reports back through this presenter's BannerAdListener methods.
                    bannerView.setViewListener(BannerAdPresenter2.this);
                    bannerView.setAdInfo(adInfo);
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 187), e);
                    onLoadFailed();
                }
            }
        });
    }


    /**
     * Reports the failure with loadStartTime, then sends error 3000 to the host; unlike
     * notifyRenderFailed, it keeps the listener.
     */
    @Override
    public void onLoadFailed() {
        Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 176));
        //异常上报
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 195), loadStartTime, HexDecryptUtils.decrypt(new byte[]{}, 46));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    // 切换展示新的横幅广告
    public void showBanner(final BaseAdInfo adInfo) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 89));
        // A replacement needs the container from loadAd and an existing view; otherwise it only
        // logs which of the three is null.
        if (container == null || adInfo == null || bannerView == null) {
            Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 171) + (container == null) + HexDecryptUtils.decrypt(new byte[]{}, 160) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 215) + (bannerView == null));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the view is built, so any later attachBannerView call animates
                    // the change.
                    rendered = true;
                    BannerAdView newView = new BannerAdView(context);//每次刷新需要重新装入
                    newView.setViewListener(BannerAdPresenter2.this);
                    newView.setAdInfo(adInfo);
                    // The field changes only after the view is built, so a construction failure
                    // leaves the previous ad in adInfo for the report in onLoadFailed.
                    BannerAdPresenter2.this.adInfo = adInfo;
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 220), e);
                    onLoadFailed();
                }
            }
        });
    }

    @Override
    public void onAdShown(final BannerAdView bannerView) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 251));
        //广告请求时间上报
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 0), loadStartTime, "");
        // Without a container the host still gets onRenderSuccess, but nothing is attached and no
        // exposure is tracked.
        if (container != null) {
            attachBannerView(bannerView);
            // Any earlier tracking view is removed before the new one is added, so a stale one is
            // not left next to it.
            if ((shownView = findShownView(container)) != null) {
                container.removeView(shownView);
            }

            shownView = new ShownTrackingView(container);//可见性监测View
            // The checker gets the main handler and the container; when its exposure rule is met,
            // it calls reportAdShown.
            timeoutTask = new ExposureChecker(handler, container, new ExposureChecker.Listener() {
                @Override
                public void onAdShow() {
                    //广告达到展示标准，进行曝光上报
                    reportAdShown();
                }
            });
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    //添加广告view
    public final void attachBannerView(BannerAdView bannerView) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 225));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // On the first display the container's contents are simply replaced. After showBanner, the
        // new view starts offset to the right by DeviceInfo.getMinScreenSize and slides in. Both
        // branches clear the container, tracking view included.
        if (!rendered) {
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
        } else {
            int screenWidth = DeviceInfo.getMinScreenSize(context);
            bannerView.setTranslationX(screenWidth);
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
            slideInBanner(bannerView);
        }
        // The checks read the value as it was before any change: 1.5 becomes 1, -0.2 becomes 0.01,
        // and 0 or 0.6 stay as they are. The result is written back to scale and applied to the
        // banner root on both axes when the root exists.
        BigDecimal mYRealScale = BigDecimal.valueOf(scale);
        BigDecimal zero = BigDecimal.valueOf(0.0D);
        BigDecimal one = BigDecimal.valueOf(1.0D);
        if (mYRealScale.compareTo(zero) < 0) {//缩放值小于0时取0.01
            scale = 0.01f;
        }
        if (mYRealScale.compareTo(one) > 0) {//最大不放大
            scale = 1f;
        }
        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }
    }


    //滑动进入
    public final void slideInBanner(BannerAdView newView) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 151));
        // The outgoing view is the field, not the parameter; without a field nothing animates and
        // newView is not adopted.
        if (bannerView == null) {//防止空指针
            Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 100));
            return;
        }
        int screenWidth = DeviceInfo.getMinScreenSize(context);//宽
        // Both animators run together: the old view goes from its current translation to minus the
        // screen value while the new one goes from plus it to zero, e.g. 1080 to 0 for a value of
        // 1080.
        ObjectAnimator attachBanner = ObjectAnimator.ofFloat(bannerView, Base64DecryptUtils.decrypt(new byte[]{}, 197), new float[]{bannerView.getTranslationX(), -screenWidth});
        ObjectAnimator removeBanner = ObjectAnimator.ofFloat(newView, Base64DecryptUtils.decrypt(new byte[]{}, 51), new float[]{screenWidth, 0});
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{attachBanner, removeBanner});
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (bannerView != null) {
                    bannerView.stopAnimations();//取消播放
                }
                bannerView = newView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bannerView = newView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    //获取shownView
    public ShownTrackingView findShownView(ViewGroup container) {
        // Only direct children are searched and the first ShownTrackingView wins; null when there
        // is none.
        for (int i = 0; i < container.getChildCount(); ++i) {
            if (container.getChildAt(i) instanceof ShownTrackingView) {
                return (ShownTrackingView) container.getChildAt(i);
            }
        }
        return null;
    }

    public ViewGroup getContainer() {
        return container;
    }

    //实际曝光上报
    public final void reportAdShown() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 93));
        // Sent each time the checker fires; the host also gets onAdShow while a listener remains.
        eventReporter.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onButtonClicked() {//关闭按钮点击
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 90));
        // CLOSE is tracked before notifyAdDismissed clears the listener. Release then empties the
        // container and nulls bannerView, so showBanner returns early until loadAd builds a view
        // again.
        eventReporter.trackAsync(AdEvent.CLOSE, adInfo, null);//关闭按钮
        notifyAdDismissed();//关闭广告
        //回收本次广告
        release();
    }

    //关闭广告
    public final void notifyAdDismissed() {//关闭by关闭按钮
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 221));
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    @Override
    public void onBannerClicked(View view, AdTrackParams event) {
        ClickAreaType clickArea = ViewUtils.getClickAreaType(view);//点击区域
        // Clicks the handler rejects for this ad and click area produce no CLICK event and no host
        // callback.
        if (!clickHandler.canHandleClick(adInfo, clickArea)) {
            return;//未跳转或下载
        }
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 236));
        // The click is tracked with the view's params before the handler acts on it, and the host
        // is told last.
        eventReporter.trackAsync(AdEvent.CLICK, adInfo, event);//点击事件上报
        clickHandler.handleClick(adInfo, clickArea);
        notifyAdClicked();
    }

    public final void notifyAdClicked() {//点击事件回调
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 14));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    //渲染失败
    public final void notifyRenderFailed(int code, String message) {
        // Logs the code and message, then delivers onRenderFail once and clears the listener, so
        // only the first failure reaches the host.
        String detail = HexDecryptUtils.decrypt(new byte[]{}, 75) + code + Base64DecryptUtils.decrypt(new byte[]{}, 253) + message;
        Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 83), detail);
        if (listener != null) {
            listener.onRenderFail(code, message);
            listener = null;
        }
    }

    @Override
    public void onPause() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 216));
        // Drops a pending checker run from the handler while paused.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onResume() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 190));
        if (timeoutTask != null) {
            // Removing before posting keeps at most one copy from these posts on the handler, even
            // if onResume arrives twice in a row.
            handler.removeCallbacks(timeoutTask);
            handler.post(timeoutTask);
        }
    }

    public void release() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 31));
        // Only bannerView is nulled here; container and timeoutTask keep their references.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);// remove 实际曝光上报的后置判断
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.destroy();
        bannerView = null;
    }

}
