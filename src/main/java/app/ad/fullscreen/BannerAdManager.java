/*
 * Loads and shows mediation SDK banners, one per slot id, and reports each slot's progress through
 * its AdInfo. initialize sets bannerWidth. loadBanner waits showDelay and then calls
 * requestBanner, which builds a container anchored to the bottom, hands it to the host, configures
 * and loads an MMAdBanner, and stores banner and container under the slot id. When the load
 * succeeds, the first returned ad goes to showBannerAd, whose listener passes clicks, dismissals,
 * render failures and impressions to the AdInfo. The banners, layouts and pendingSlots maps are
 * shared by registerSlot, clearBanners and removeSlot, and pendingSlots is emptied each time a
 * banner shows.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.stats.AdStatsReporter;
import app.device.util.DeviceInfo;
import ads.support.device.ViewUtils;
import app.ads.util.AdEvent2;
import app.ads.util.Log2;
import app.ads.util.Size;
import app.ads.util.ThreadUtils;
import app.sdk.bridge.SdkBridge;

import java.util.List;

public class BannerAdManager {

    /**
     * Banner loaders keyed by slot id. requestBanner adds an entry; clearBanners, registerSlot and
     * removeSlot remove them.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Containers keyed by the same slot id as banners, so a slot's banner and view can be dropped
     * together.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Slots parked by registerSlot. onAdShow registers again those whose slot id matches the shown
     * ad.
     */
    public SparseArray<AdInfo> pendingSlots = new SparseArray<>();
    /**
     * Set by initialize to the shorter screen side, so 1080x2340 and 2340x1080 both give 1080;
     * converted to pixels in requestBanner.
     */
    public int bannerWidth;
    /**
     * Delay in the call to ThreadUtils.postDelayed2 before requestBanner runs; zero unless a
     * caller changes it.
     */
    public int showDelay = 0;

    /**
     * Shows one loaded banner ad; every listener callback reports to the AdInfo captured here.
     */
    public final void showBannerAd(final AdInfo adInfo, MMBannerAd mBannerAd) {
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 69));
                adInfo.markClicked();
            }

            @Override
            public void onAdDismissed() {
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 250));
                adInfo.complete();
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 83));
                // The SDK's integer code is passed as text, and complete() follows so a render
                // failure ends the slot the same way a dismissal does.
                adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 154), "", i + "", s);
                adInfo.complete();
            }

            @Override
            public void onAdShow() {
                adInfo.markShown();
                // The impression is marked on the AdInfo before it is reported, so the report
                // carries the shown state.
                AdStatsReporter.reportAdInfo(adInfo);
                // Re-register pending slots that share this ad's slot id
                for (int i=0; i<getPendingSlots(BannerAdManager.this).size(); i++) {
                    int slotId = getPendingSlots(BannerAdManager.this).keyAt(i);
                    AdInfo slot = (AdInfo) getPendingSlots(BannerAdManager.this).get(slotId);
                    if (slot.getSlotId() == adInfo.getSlotId()) {
                        String hint = Base64DecryptUtils.decrypt(new byte[]{}, 81) + slotId;
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 15), hint);
                        registerSlot(slot);
                    }
                }
                // Emptied after the loop, so pending slots whose slot id did not match are dropped
                // as well.
                getPendingSlots(BannerAdManager.this).clear();
                adInfo.release();
            }
        });
    }

    /**
     * Nothing is stored until the posted runnable calls requestBanner with the same AdInfo and
     * host.
     */
    public void loadBanner(final AdInfo adInfo, final AdViewHost host) {
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 255));
        ThreadUtils.postDelayed2(new Runnable() {

            @Override
            public void run() {
                requestBanner(adInfo, host);
            }
        }, showDelay);

    }

    public void startSlot(AdInfo slot) {
        slot.startLoad();
        // the SDK's banner loads in the show step (requestBanner), so the slot is ready at once
        slot.notifyLoaded();
    }

    /**
     * Only keys present in banners are visited, so a layout with no matching banner entry stays in
     * layouts.
     */
    public void clearBanners() {
        // Iterate backwards so removing entries does not skip any
        for (int i=banners.size() - 1; i>=0; i--) {
            int slotId = banners.keyAt(i);
            banners.remove(slotId);
            FrameLayout l = layouts.get(slotId);
            if (l != null) {
                ViewUtils.removeFromParent(l);
                layouts.remove(slotId);
            }
        }
    }

    /**
     * Removes the slot id from all three maps and detaches the slot's container from its parent if
     * one is stored.
     */
    public void removeSlot(AdInfo slot) {
        try {
            int slotId = slot.getSlotId();
            banners.remove(slotId);
            FrameLayout l = layouts.get(slotId);
            if (l != null) {
                ViewUtils.removeFromParent(l);
                layouts.remove(slotId);
            }
            pendingSlots.remove(slotId);
        } catch (Exception e) {
        }
    }

    /**
     * Always returns true.
     */
    public boolean initialize(String... args) {
        Size size = AdEvent2.getScreenSize(SdkBridge.getManager().getApplication());
        bannerWidth = size.getWidth();
        int screenHeight = size.getHeight();
        if (bannerWidth > screenHeight) {
            bannerWidth = screenHeight;
        }
        return true;
    }

    /**
     * Needs an Activity from the host. Without one an error is reported and no banner or container
     * is stored.
     */
    public void requestBanner(final AdInfo adInfo, AdViewHost host) {
        Activity act = host.getActivity();
        if (act == null) {
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 54));
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 121), "", "");
            return;
        }
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 124));
        MMAdConfig adConfig = new MMAdConfig();
        FrameLayout bannerContainer = new FrameLayout(act);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.setLayoutParams(lp);
        // The container goes to the host before the SDK is given it as the banner container.
        host.onViewEvent(bannerContainer,HexDecryptUtils.decrypt(new byte[]{}, 45));
        adConfig.supportDeeplink = true;

        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // Example: if toPixels returns 1080, viewHeight below is 1080 * 54 / 360 = 162.
        // Multiplying before dividing truncates only once.
        adConfig.viewWidth = DeviceInfo.toPixels(act, bannerWidth);
        // Banner view keeps a 360:54 aspect ratio
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(act);
        MMAdBanner.BannerAdListener listener = new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                String tips = HexDecryptUtils.decrypt(new byte[]{}, 71) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 63)
                        + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 57) + mmAdError.errorMessage;
                Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 217), tips);
                // A load error is reported, but unlike a render failure complete() is not called
                // here.
                adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 77), "", mmAdError.errorCode + "",
                        Base64DecryptUtils.decrypt(new byte[]{}, 31) + mmAdError.externalErrorCode +
                        HexDecryptUtils.decrypt(new byte[]{}, 57) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // the state is tested before markLoaded moves it on from READY
                if (adInfo.getState() == AdInfo.STATE_READY) {
                    adInfo.markLoaded();
                    // Only the first ad is shown. A null or empty list is reported as an error.
                    if ((list != null) && list.size() > 0) {
                        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 61));
                        showBannerFromOuter(BannerAdManager.this,adInfo, list.get(0));
                    } else {
                        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 67));
                        adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 196), "", "");
                    }
                } else {
                    // A load result that arrives when the slot is not READY is reported and not
                    // shown.
                    adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 124), "", "");
                }
            }
        };

        MMAdBanner mmBanner = new MMAdBanner(act, adInfo.getAdUnitId());
        mmBanner.onCreate();
        mmBanner.load(adConfig, listener);
        // A second request for the same slot id replaces both stored entries.
        banners.put(adInfo.getSlotId(), mmBanner);
        layouts.put(adInfo.getSlotId(), bannerContainer);
    }

    /**
     * Clears every stored banner and container, parks the slot in pendingSlots and completes it; a
     * null slot only clears.
     */
    public void registerSlot(AdInfo slot) {
        clearBanners();
        if (slot != null) {
            MMAdBanner banner = banners.get(slot.getSlotId());
            if (banner != null) {
                banners.remove(slot.getSlotId());
            }
            pendingSlots.put(slot.getSlotId(), slot);
            slot.complete();
        }
    }

    /**
     * Static route the load listener uses to reach showBannerAd.
     */
    public static void showBannerFromOuter(BannerAdManager manager, AdInfo adInfo, MMBannerAd mBannerAd) {
        manager.showBannerAd(adInfo, mBannerAd);
    }

    /**
     * Raw-typed accessor, so the caller in onAdShow casts each value to AdInfo.
     */
    public static SparseArray getPendingSlots(BannerAdManager manager) {
        return manager.pendingSlots;
    }
}
