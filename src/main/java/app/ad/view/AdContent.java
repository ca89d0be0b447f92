/*
 * Holds one ad's display data (text, URLs, bitmaps, view), its callbacks and an ad.manager.AdInfo
 * controller. Both apply methods first hand layout work to the registered callback. Then, if a
 * controller is present and its state is not -1, they report one of two events chosen by
 * isPrimaryMode and flush. release tears the item down: it calls the controller's initView first,
 * recycles the thumbnail, drops references, and ends with controller.release.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import ad.manager.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdContent {

    public Bitmap icon;
    public Bitmap thumbnail;
    public AdHost host;
    public String placementId;
    public Object tag;
    public AdGroupCallback groupCallback;
    public AdLayoutCallback layoutCallback;
    public AdEventListener callback;
    public View view;
    public String clickUrl;
    public String title;
    public String description;
    public String imageUrl;
    public String landingUrl;
    /**
     * Starts as an empty list, but release sets it to null, so getTrackingUrls can return null
     * afterwards.
     */
    public List<String> trackingUrls = new ArrayList<>();
    public AdInfo controller;
    public AdPlacement placement;

    public AdContent() {
    }

    /**
     * The context is not stored; only the controller is kept.
     */
    public AdContent(Context context, AdInfo adController) {
        this.controller = adController;
    }

    public AdInfo getController() {
        return controller;
    }

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public void setHost(AdHost adHost) {
        this.host = adHost;
    }

    /**
     * Cleans up the resources held by this item.
     */
    public void release() {
        // The controller is called twice during teardown: initView here, before any field is
        // cleared, and release at the end, after the bitmaps, lists and callbacks are dropped.
        if (controller != null) {
            controller.initView();
        }
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[] {}, 97), HexDecryptUtils.decrypt(new byte[] {}, 175));

        // A bitmap that is already recycled is not recycled again; the field is nulled in both
        // cases, so getThumbnail returns null afterwards.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
        }
        thumbnail = null;

        icon = null;

        if (tag != null) {
            tag = null;
        }
        // Clearing before nulling also empties the list for any caller still holding the reference
        // returned by getTrackingUrls.
        if (trackingUrls != null) {
            trackingUrls.clear();
            trackingUrls = null;
        }
        if (placement != null) {
            placement = null;
        }
        if (host != null) {
            host = null;
        }
        if (groupCallback != null) {
            groupCallback = null;
        }

        if (callback != null) {
            callback = null;
        }

        // The controller field itself is kept, so getController still returns it after release.
        if (controller != null) {
            controller.release();
        }

        if (view != null) {
            view = null;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public View getView() {
        return view;
    }

    /**
     * The callback runs even when there is no controller or its state is -1; only the event report
     * depends on them.
     */
    public void applyGroupLayout(ViewGroup viewGroup, List<View> clickable, FrameLayout.LayoutParams layoutParams) {
        if (groupCallback != null) {
            groupCallback.apply(viewGroup, clickable, layoutParams);
        }

        if (controller != null) {
            if (controller.getState() != -1) {
                // isPrimaryMode picks which pair of event strings is reported; flushEvents follows
                // in either branch.
                if (controller.isPrimaryMode()) {
                    controller.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 144), HexDecryptUtils.decrypt(new byte[] {}, 168));
                } else {
                    controller.reportEvent(HexDecryptUtils.decrypt(new byte[] {}, 93), HexDecryptUtils.decrypt(new byte[] {}, 37));
                }
                controller.flushEvents();
            }
        }
    }

    public void applyGroupLayoutAny(ViewGroup viewGroup, List<View> list, ViewGroup.LayoutParams layoutParams) {
        // The cast means passing any LayoutParams that is not a FrameLayout.LayoutParams throws
        // ClassCastException.
        this.applyGroupLayout(viewGroup, list, (FrameLayout.LayoutParams) layoutParams);
    }

    public void applyLayout(AdLayout adLayout, List<View> clickable, FrameLayout.LayoutParams layoutParams) {
        if (layoutCallback != null) {
            layoutCallback.apply(adLayout, clickable, layoutParams);
        }

        if (controller != null) {
            // Same reporting rule as applyGroupLayout, but each branch sends a different pair of
            // event strings.
            if (controller.getState() != -1) {
                if (controller.isPrimaryMode()) {
                    controller.reportEvent(HexDecryptUtils.decrypt(new byte[] {}, 62), HexDecryptUtils.decrypt(new byte[] {}, 128));
                } else {
                    controller.reportEvent(HexDecryptUtils.decrypt(new byte[] {}, 76), HexDecryptUtils.decrypt(new byte[] {}, 153));
                }
                controller.flushEvents();
            }
        }

    }

    public String getDescription() {
        return description;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    /**
     * Receives video playback events; the instance is kept in callback and dropped by release.
     */
    public interface AdEventListener {
        void onVideoAdComplete();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdError(int code, String extra);

        void onVideoAdContinuePlay();

        void onVideoLoad();
    }

    public interface AdLayoutCallback {
        void apply(AdLayout adLayout, List<View> clickable, FrameLayout.LayoutParams layoutParams);
    }

    public interface AdGroupCallback {
        void apply(ViewGroup viewGroup, List<View> clickable, FrameLayout.LayoutParams layoutParams);
    }


    /**
     * Declares no methods; it serves only as the type of the placement field.
     */
    public interface AdPlacement {
    }

    /**
     * Declares no methods; it serves only as the type of the host field, set through setHost.
     */
    public interface AdHost {
    }
}
