/*
 * Holds one native ad's info and view, and turns view events into tracked ad events and listener
 * callbacks. bind stores the view and listener, puts a click listener on the view, then posts an
 * ExposureChecker on a main-looper Handler; when it reports the ad shown, the current top activity
 * is stored on the ad info, a VIEW event is tracked and the listener is told. A click tracks
 * CLICK, passes the ad info to the click handler and then tells the listener. adInfo comes from
 * setAdInfo, so events before it is set carry null. release drops the pending checker and frees
 * the click handler.
 */
package app.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import ads.support.device.AppGlobals;
import ads.support.device.Logger2;
import app.ad.monitor.AdMonitorTracker;
import ad.overlay.ExposureChecker;
import ui.lifecycle.ActivityTracker;
import adsdk.internal.core.shared.components.click.AdClickHandler;

public class NativeAdBinder {
    /**
     * Set only through setAdInfo and read at event time by trackEvent, the show callback and the
     * click listener, so the value current at that moment is used.
     */
    public BaseAdInfo adInfo;
    public View adView;
    public NativeAd.NativeAdInteractionListener interactionListener;
    public ExposureChecker exposureChecker;
    public AdMonitorTracker<BaseAdInfo> monitorTracker;
    public AdClickHandler<BaseAdInfo> interactionHandler;
    public Handler handler;
    
    public NativeAdBinder() {
        Context context = AppGlobals.getContext();
        // The tracker is built once per binder, and the click handler below gets this same
        // instance, so clicks it reports go to the same tracker as VIEW and CLICK events.
        this.monitorTracker = new AdMonitorTracker<>(context, HexDecryptUtils.decrypt(new byte[]{},68));
        this.interactionHandler = new AdClickHandler<>(context, monitorTracker);
        // Bound to the main looper, so the posted exposure checker runs on the UI thread, where
        // the view may be read.
        this.handler = new Handler(Looper.getMainLooper());
    }
    
    public final void trackEvent(AdEvent event) {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{},251),new Object[]{});
        // Passes whatever adInfo holds now, which may be null.
        monitorTracker.trackEvent(event, adInfo);
    }
    
    public void setAdInfo(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
    }
    
    public void bind(View view, NativeAd.NativeAdInteractionListener listener) {
        this.adView = view;
        this.interactionListener = listener;
        // Installs the click listener before exposure checking starts; it does nothing when view
        // is null.
        setupClickListener();
        exposureChecker = new ExposureChecker(handler, adView, new ExposureChecker.Listener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // Stores the top activity seen when the ad became visible; skipped when no ad
                    // info was set.
                    adInfo.setLaunchActivity(ActivityTracker.getInstance().getTopActivity());
                }
                notifyAdShow();
            }
        });
        handler.removeCallbacks(exposureChecker);
        // ExposureChecker is a Runnable here; posting it runs its check on the main thread, and it
        // calls onAdShow when the ad counts as shown.
        handler.post(exposureChecker);
    }
    
    public final void notifyAdShow() {
        trackEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }
    
    public final void setupClickListener() {
        if (adView == null) {
            return;
        }
        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking comes first, then the click handler, then the app listener, so the
                // event is recorded even if a later step throws.
                trackEvent(AdEvent.CLICK);
                interactionHandler.handleClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public void release() {
        if (interactionHandler != null) {
            interactionHandler.release();
        }
        if (exposureChecker != null) {
            // Cancels a check that is still queued; the view's click listener is left in place.
            handler.removeCallbacks(exposureChecker);
        }
    }
}
