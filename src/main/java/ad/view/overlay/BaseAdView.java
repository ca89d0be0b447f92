/*
 * Overlay ad view base that builds its UI in the constructor, shows an ad once it is loaded and
 * takes itself down when asked. The constructor stores the ad content, takes its controller from
 * it and then calls the subclass's initViews(). onAdLoaded passes the host on to loadAd, and
 * onClick forwards a tap to the first registered child view. release(), and its delayed form, go
 * through onShow(), which stops any running animator, detaches the view from its parent and calls
 * the close listener at most once.
 */
package ad.view.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.ad.view.AdContent;
import app.ad.view.AdLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the overlay ad views: holds the ad content ({@link #adSource}), its controller ({@link #adInfo})
 * and the layout builder ({@link #config}); builds the UI in the constructor through {@link #initViews()}.
 * {@link #onShow()} takes the view down (close buttons and countdowns call it) and tells the close listener.
 */
public abstract class BaseAdView extends FrameLayout implements AdViewListener {
    public AdInfo adInfo;
    public AdContent adSource;
    public AdLayout.Builder config;
    /**
     * Views that onClick() can forward a tap to; only the first entry is ever clicked, so
     * subclasses must put the main clickable part at index 0.
     */
    public List<View> childViews = new ArrayList<>();
    /**
     * Running animation that onShow() cancels and clears; subclasses assign it when they start
     * one.
     */
    public Animator animator;
    public boolean isReady;
    public Bitmap cachedBitmap;
    public CloseListener closeListener;

    public BaseAdView(Context context, AttributeSet attributeSet, int defStyleAttr, AdContent adSource) {
        super(context, attributeSet, defStyleAttr);
        this.adSource = adSource;
        // adInfo is null whenever no ad content is passed in, so subclass code must handle a null
        // controller.
        this.adInfo = adSource != null ? adSource.getController() : null;
        // initViews() runs inside the super constructor chain, so a subclass's own field
        // initializers have not run yet and any fields it sets here can be overwritten after this
        // returns.
        initViews();
    }

    public abstract void initViews();

    public abstract boolean hasAdContent();

    public abstract String getAdType();

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract void loadAd(AdViewHost adHost);

    public abstract void bindAd(AdViewHost adHost, String layoutCustomType);

    public abstract void setAdSource(AdLayout adLayout);

    public abstract void setAdResources(AdViewHost adHost);

    @Override
    public void onAdLoaded(AdViewHost adHost) {
        // Loading always goes through the subclass's loadAd with the same host.
        loadAd(adHost);
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /** Performs a click on the first clickable part of the ad. */
    @Override
    public void onClick() {
        // With no registered child views a click does nothing instead of throwing.
        if (!childViews.isEmpty()) {
            childViews.get(0).performClick();
        }
    }

    /** Closes the ad: stops the animation, removes the view and tells the close listener once. */
    @Override
    public void onShow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Only a ViewGroup parent can remove the view; any other parent leaves it attached, but
        // the listener is still notified.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        // The field is cleared before the call, so a listener that calls release() or onShow()
        // again does not get a second onClose.
        CloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void release() {
        // release() and onShow() take the same path, so the listener fires only on the first of
        // them.
        onShow();
    }

    public void release(int delay) {
        // The delay is in milliseconds and the release runs later on the view's UI thread, not
        // during this call.
        postDelayed(this::release, delay);
    }
}
