/*
 * Renders a splash ad into a caller-supplied container and manages it until dismissal. show
 * validates the ad and its local image, records the show time and template, then on the main
 * thread inflates the template, fills whichever views it contains, binds click and skip handlers,
 * starts a per-second countdown and fades the container in. Fading in also posts a timed
 * dismissal. A tap, the skip view or that timeout each lead into dismissAd, which cancels the
 * timer, fades the container out and clears it. Events go to the AdMonitorTracker and analytics,
 * and outcomes go to the listener stored by show.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.support.device.AppGlobals;
import app.ads.sdk.internal.core.utils.AppSignatureProvider;
import ads.support.device.ActivityUtils;
import ads.support.device.Logger2;
import ads.support.device.ResourceUtils2;
import ads.support.device.ThreadUtils;
import ads.support.device.ViewUtils;
import app.analytics.AnalyticsReporter;
import app.ui.store.SafeRunnable;
import adsdk.internal.core.shared.components.click.AdClickHandler;
import ads.support.cache.AdInfoCache;
import app.ads.sdk.internal.core.common.CountDownHelper;
import ui.lifecycle.ActivityTracker;
import app.ad.monitor.AdMonitorTracker;
import ui.animation.FadeInOutAnimator;

public class SplashAdController {

    /**
     * Both durations are milliseconds derived from AppSignatureProvider.Placeholder: the fade
     * lasts a quarter of it (integer division), and the automatic dismissal fires five times it
     * after the fade-in starts.
     */
    public static final int fadeDuration = AppSignatureProvider.Placeholder / 4;
    public static final int splashTimeout = AppSignatureProvider.Placeholder * 5;
    /**
     * Set by show only once the image path check passes; later methods read it, so they rely on
     * show having got that far.
     */
    public BaseAdInfo adInfo;
    /**
     * Wall-clock time of the accepted show, passed to analytics in both the show report and the
     * failure report.
     */
    public long showTime;
    public SplashAd.SplashAdListener adListener;

    public AdClickHandler<BaseAdInfo> interactionHandler;
    public AdMonitorTracker<BaseAdInfo> eventReporter;

    public SplashAdTemplateType templateType;

    /**
     * The inflated template; reportAdEvent reads its view event info for clicks, so it must be set
     * before any click is reported.
     */
    public EventRecordRelativeLayout adView;
    public ViewGroup adContainer;
    /**
     * Seconds displayed on the skip view; the countdown tick decrements it and clamps negatives
     * back to zero before display.
     */
    public int countDown = 5;
    /**
     * Created lazily by trackExposure and reused across calls.
     */
    public FadeInOutAnimator exposureTracker;
    public CountDownHelper countDownHelper = new CountDownHelper();

    /**
     * Posted by scheduleDismiss and removed by cancelDismiss; running it is the timeout path into
     * dismissAd. Because it is a single instance, removeCallbacks can find what was posted.
     */
    public Runnable dismissRunnable = new SafeRunnable(HexDecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 131)) {
        @Override
        public void execute() throws Exception {
            dismissAd();
        }
    };

    /**
     * Both helpers use the application context from AppGlobals, and the click handler is given the
     * same tracker, so clicks and other events report through one instance.
     */
    public SplashAdController() {
        Context context = AppGlobals.getContext();
        eventReporter = new AdMonitorTracker<>(context, HexDecryptUtils.decrypt(new byte[]{}, 211));
        interactionHandler = new AdClickHandler<>(context, eventReporter);
    }

    public void show(BaseAdInfo adInfo, ViewGroup container, SplashAd.SplashAdListener listener) {
        // Step 0.
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 132));
        // Stored before validation so that the failure callbacks below can reach the caller.
        adListener = listener;
        if (adInfo == null || container == null) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 196) + (adInfo == null) + HexDecryptUtils.decrypt(new byte[]{}, 169) + (container == null));
            notifyLoadFailed(MimoAdError.ERROR_3001);
            return;
        }

        // Step 1.
        String imgLocalPath = adInfo.getImgLocalPath();
        // The image must already be on disk, since the template image is loaded from this path; an
        // empty path ends the call with ERROR_3000 and nothing is rendered.
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyLoadFailed(MimoAdError.ERROR_3000);
            return;
        }
        // Step 2.
        showTime = System.currentTimeMillis();

        // The template depends on the activity hosting the container; its layout id is inflated on
        // the main thread below.
        templateType = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(container));

        adContainer = container;
        this.adInfo = adInfo;
        adInfo.setLaunchActivity(ActivityTracker.instance().getTopActivity());
        // Step 3.Show.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // All view work runs on the main thread and reads the fields assigned above, so
                // they must be set before posting. Any exception in here is reported as ERROR_3001
                // and then onAdRenderFailed.
                try {
                    // Step 3.Show. 1.Inflate View
                    adView = (EventRecordRelativeLayout) ViewUtils.inflateSimple(adContainer.getContext(), templateType.getLayoutId());
                    // Step 3.Show. 2.Prepare Views Data
                    adContainer.addView(adView);

                    byte[] encodedImageId = new byte[22];
                    encodedImageId[0] = -12;
                    encodedImageId[1] = -99;
                    encodedImageId[2] = -16;
                    encodedImageId[3] = -97;
                    encodedImageId[4] = -64;
                    encodedImageId[5] = -77;
                    encodedImageId[6] = -61;
                    encodedImageId[7] = -81;
                    encodedImageId[8] = -50;
                    encodedImageId[9] = -67;
                    encodedImageId[10] = -43;
                    encodedImageId[11] = -118;
                    encodedImageId[12] = -24;
                    encodedImageId[13] = -119;
                    encodedImageId[14] = -22;
                    encodedImageId[15] = -127;
                    encodedImageId[16] = -26;
                    encodedImageId[17] = -108;
                    encodedImageId[18] = -5;
                    encodedImageId[19] = -114;
                    encodedImageId[20] = -32;
                    encodedImageId[21] = -124;
                    // Each lookup passes a ClickAreaType alongside the resource id, which
                    // createClickListener later reads back from the tapped view through
                    // getClickAreaType. Any lookup may return null when the template lacks that
                    // view, and each one is null-checked below.
                    ImageView ivImage = (ImageView) ViewUtils.findViewTagged(adView, ResourceUtils2.getResourceId(HexDecryptUtils.decrypt(encodedImageId, 153)), ClickAreaType.TYPE_PICTURE);
                    TextView tvAdMark = (TextView) ViewUtils.findViewTagged(adView, ResourceUtils2.getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 72)), ClickAreaType.TYPE_ADMARK);
                    TextView tvName = (TextView) ViewUtils.findViewTagged(adView, ResourceUtils2.getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 159)), ClickAreaType.TYPE_BRAND);
                    TextView tvSummary = (TextView) ViewUtils.findViewTagged(adView, ResourceUtils2.getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 87)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup layoutOther = (ViewGroup) ViewUtils.findViewTagged(adView, ResourceUtils2.getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 121)), ClickAreaType.TYPE_OTHER);

                    TextView tvButton = (TextView) ViewUtils.findViewTagged(adView, ResourceUtils2.getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 100)), ClickAreaType.TYPE_BUTTON);
                    // 5 element.
                    MimoTemplateFiveElementsView elementsViewContainer = (MimoTemplateFiveElementsView) ViewUtils.findView(adView, ResourceUtils2.getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 51)));
                    // Skip
                    SplashSkipCountDownView sscdvSkip = (SplashSkipCountDownView) ViewUtils.findViewTagged(adView, ResourceUtils2.getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 128)), ClickAreaType.TYPE_COUNTDOWN);
                    // Step 3.Show. Update Views.
                    if (ivImage != null) {
                        Glide.with(adContainer.getContext()).load(imgLocalPath).into(ivImage);
                    }
                    if (tvAdMark != null) {
                        tvAdMark.setText(adInfo.getAdMarkSpannable());
                    }
                    if (tvName != null) {
                        tvName.setText(adInfo.getTemplateAppName());
                    }
                    if (tvSummary != null) {
                        tvSummary.setText(adInfo.getSummary());
                    }
                    if (tvButton != null) {
                        tvButton.setText(adInfo.getButtonName());
                        // Only the button is handed to trackExposure, which runs the
                        // FadeInOutAnimator on it.
                        trackExposure(tvButton);
                    }
                    if (sscdvSkip != null) {
                        sscdvSkip.setCountDown(String.valueOf(countDown));
                    }

                    if (elementsViewContainer != null) {
                        elementsViewContainer.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 60)));
                        elementsViewContainer.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, true);
                        // The elements view is filled either way but shown only when the ad asks
                        // for app elements; both item callbacks open the passed string through
                        // openWebPage.
                        elementsViewContainer.setVisibility(!adInfo.isUseAppElements() ? View.GONE : View.VISIBLE);
                        elementsViewContainer.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void b(View view, String str) {
                                openWebPage(str);
                            }

                            @Override
                            public void a(View view, String str) {
                                openWebPage(str);
                            }
                        });
                    }
                    // Step 3.Show. Bind Action.
                    bindClick(ivImage, createClickListener());
                    bindClick(tvAdMark, createClickListener());
                    bindClick(tvName, createClickListener());
                    bindClick(tvSummary, createClickListener());
                    bindClick(layoutOther, createClickListener());
                    bindClick(tvButton, createClickListener());

                    // Skipping logs a CLOSE event rather than a click, then dismisses without
                    // calling onAdClick.
                    bindClick(sscdvSkip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportAdEvent(AdEvent.CLOSE);
                            dismissAd();
                        }
                    });
                    // Worked trace with countDown at 5: the first tick shows 5 and leaves 4, the
                    // sixth shows 0 and leaves -1, and every later tick clamps to 0 and shows 0
                    // again, so the display never goes negative. The helper is stopped when the
                    // fade-out ends.
                    countDownHelper.start(1000, 1000, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (sscdvSkip != null) {
                                sscdvSkip.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });

                    // Step 4.Show.
                    fadeInView(adContainer);
                    // The VIEW event and onAdShow fire right after the fade-in starts, not when it
                    // ends.
                    reportAdEvent(AdEvent.VIEW);
                    notifyAdShow();
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 192), e);
                    notifyLoadFailed(MimoAdError.ERROR_3001);
                    if (adListener != null) {
                        adListener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * Returns silently on an empty string, a missing container, or a missing or destroyed host
     * activity, and logs and swallows any exception thrown while starting the page.
     */
    public final void openWebPage(String urlOrAction) {
        try {
            // Check.
            if (TextUtils.isEmpty(urlOrAction)) {
                return;
            }
            if (adContainer == null) {
                return;
            }
            Activity context = ActivityUtils.findActivity(adContainer);
            if (context == null || ActivityUtils.isActivityDestroyed(context)) {
                return;
            }
            // The ad is cached under its id, and the same id goes into the intent extras below.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String adIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 154);
            intent.putExtra(adIdKey, adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 131), urlOrAction);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 97));
            context.startActivity(intent);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 139));
        } catch (Exception e2) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 208), e2);
        }
    }

    public final void bindClick(final View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area comes from the tapped view itself, which is what lets one listener body
                // serve every bound area.
                final ClickAreaType clickAreaType = ViewUtils.getClickAreaType(v);
                // Check.
                if (!interactionHandler.canHandleClick(adInfo, clickAreaType)) {
                    return;
                }
                // Track Event.
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 150));
                reportAdEvent(AdEvent.CLICK);
                interactionHandler.handleClick(adInfo, clickAreaType);
                // Notifying a click also dismisses the splash, so a handled tap always ends the
                // ad.
                notifyAdClick();
            }
        };
    }

    public final void trackExposure(View view) {
        if (view == null) {
            return;
        }
        // A running animation is cancelled before restarting on the given view, so repeated calls
        // reuse one animator instead of stacking several.
        if (exposureTracker != null && exposureTracker.isRunning()) {
            exposureTracker.cancel();
        }
        if (exposureTracker == null) {
            exposureTracker = new FadeInOutAnimator(false);
        }
        exposureTracker.playOn(view);
        exposureTracker.start();
    }

    public final void fadeInView(View view) {
        // Show.
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 71));
        // Scheduled before the animation starts, so the timeout counts from here rather than from
        // the end of the fade.
        scheduleDismiss();
        // The container is made visible explicitly because a previous fade-out leaves it GONE.
        adContainer.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(fadeDuration);
        view.startAnimation(animation);
    }

    public final void scheduleDismiss() {
        // Posting through the shared main handler means dismissRunnable runs on the main thread,
        // like every other view change here.
        AppGlobals.getMainHandler().postDelayed(dismissRunnable, splashTimeout);
    }

    public final void cancelDismiss() {
        AppGlobals.getMainHandler().removeCallbacks(dismissRunnable);
    }

    /**
     * Releases the click handler, clears the container and drops any pending timeout; it neither
     * animates nor calls the listener.
     */
    public void destroy() {
        if (interactionHandler != null) {
            interactionHandler.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        cancelDismiss();
    }

    public final void fadeOutAndDismiss() {
        // Remove.
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 55));
        // Cancelling first stops the timeout from calling dismissAd a second time after a tap or
        // skip.
        cancelDismiss();
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(fadeDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the animation to end, so the ad stays on screen while it
                // fades.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
                countDownHelper.stop();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adContainer.startAnimation(animation);
    }

    public final void notifyAdShow() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 63));
        // Reports with the time recorded in show and an empty last argument.
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 89), showTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    public final void reportAdEvent(AdEvent adEvent) {
        Logger2.debugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 118), adEvent.name(), HexDecryptUtils.decrypt(new byte[]{}, 28), adEvent.value());
        // Clicks go through trackAsync along with the view's recorded event info; every other
        // event uses trackEvent with the ad alone.
        if (adEvent == AdEvent.CLICK) {
            eventReporter.trackAsync(adEvent, adInfo, adView.getViewEventInfo());
        } else {
            eventReporter.trackEvent(adEvent, adInfo);
        }
    }

    public final void notifyAdClick() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 141));
        if (adListener != null) {
            adListener.onAdClick();
        }
        dismissAd();
    }

    /**
     * The listener hears onAdDismissed as soon as the fade-out starts, before the views are
     * removed.
     */
    public final void dismissAd() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 111));
        fadeOutAndDismiss();
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }

    public final void notifyLoadFailed(MimoAdError error) {
        // The logged message combines the error's code and message.
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 245) + error.ERROR_CODE + Base64DecryptUtils.decrypt(new byte[]{}, 52) + error.ERROR_MSG;
        Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 133), msg);
        // Track. No ad info is set yet when the first show() fails its checks.
        if (adInfo != null) {
            AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 232), showTime, HexDecryptUtils.decrypt(new byte[]{}, 217));
        }
        // Notify.
        if (adListener != null) {
            // The error code and message reach the listener unchanged.
            adListener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }
}
