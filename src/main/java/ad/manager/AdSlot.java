/*
 * Holds one ad placement: the configured ad id, at most one bound AdInfo, and an optional
 * AdSlotCallback that receives lifecycle events. handleLoadResult reports a load outcome once per
 * slot, while onAdLoaded can bind an ad that arrives later. Both bind through bindAd, which sets
 * the ad's state to 1. notifyClose and destroy both end in release, which removes the slot from
 * AdController, sets the ad's state back to 0 and drops the ad and the callback.
 */
package ad.manager;

import com.nativelib.NativeCore;

/**
 * Holds one ad slot: its ad id, the loaded ad and the callback.
 */
public class AdSlot {

    /**
     * Ad listener
     */
    public interface AdSlotCallback {
        void onLoaded();

        void onError(EventPayload d);

        void onShow();

        void onShowFailed(EventPayload s);

        void onClick();

        void onClose();

        void onReward();

        void onResult(boolean loaded);
    }

    // Ad id to load
    public String adId = "";

    // Loaded ad
    public AdInfo loadedAd = null;

    // Listener
    public AdSlotCallback callback = null;

    // Slot index, -1 when unset
    public int slotIndex = -1;

    // Whether a load result has already been handled
    public boolean loadRequested = false;

    public AdSlot() {
    }

    public String getAdId() {
        // The stored adId goes through native code on every call. bindAd stores this result as the
        // ad key and the unresolved adId as the raw id.
        return NativeCore.resolveAdId(adId);
    }

    public int getIndex() {
        return slotIndex;
    }

    public AdInfo getLoadedAd() {
        return loadedAd;
    }

    public void destroy() {
        release();
    }

    public void handleLoadResult(AdInfo d) {
        // Only the first call acts, and later ones are ignored even when they carry a new ad.
        if (loadRequested) {
            return;
        }
        loadRequested = true;
        // An ad is bound only when none is held yet. onLoaded fires only when binding happened
        // here, but onResult always fires, reporting true if any ad is held, including one bound
        // earlier by onAdLoaded.
        if (d != null && loadedAd == null) {
            bindAd(d);
            if (callback != null) {
                callback.onLoaded();
            }
        }
        if (callback != null) {
            callback.onResult(loadedAd == null ? false : true);
        }
    }

    public void onAdLoaded(AdInfo d) {
        // Does not touch loadRequested, so an ad bound here still makes a later handleLoadResult
        // report true.
        if (loadedAd != null || d == null) {
            return;
        }
        bindAd(d);

        if (callback != null) {
            callback.onLoaded();
        }
    }

    public void bindAd(AdInfo d) {
        if (loadedAd != null) {
            return;
        }

        loadedAd = d;
        d.setAdKey(getAdId());
        d.setRawAdId(adId);
        // The state is 1 while bound, and release sets it back to 0.
        d.setState(1);
    }

    public void notifyError(EventPayload o) {
        if (callback != null) {
            callback.onError(o);
        }
    }

    /**
     * Notifies the close and releases the slot
     */
    public void notifyClose() {
        // The callback runs before destroy, because release clears the callback field.
        if (callback != null) {
            callback.onClose();
        }
        destroy();
    }

    public void notifyReward() {
        if (callback != null) {
            callback.onReward();
        }
    }

    public void notifyShowCallback() {
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * Invokes onClick; notifyShowCallback is the method that calls onShow.
     */
    public void notifyShow() {
        if (callback != null) {
            callback.onClick();
        }
    }

    public void notifyShowFailed(EventPayload l) {
        if (callback != null) {
            callback.onShowFailed(l);
        }
    }

    /**
     * Removes the slot from the controller and clears the loaded ad and callback
     */
    public void release() {
        // Removes the slot from the controller first, then resets the ad's state and clears both
        // references, so later notify calls reach no callback.
        AdController.getInstance4().removeAdItem(this);

        if (loadedAd != null) {
            loadedAd.setState(0);
        }
        loadedAd = null;
        callback = null;
    }
}
