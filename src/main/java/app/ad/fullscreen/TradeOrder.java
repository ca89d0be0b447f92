/*
 * Loads and shows rewarded video ads through the Xiaomi mediation SDK for an AdInfo request, and
 * reports each outcome back to that request. loadAd builds an MMAdConfig sized for landscape or
 * portrait and, on success, stores the loaded ad in the ads map under the request's ad id before
 * signalling readiness. showAd looks that ad up by the same id, attaches a listener that sets the
 * shared rewarded flag, and shows it on the top activity. When the ad closes, finishAd turns the
 * flag into success or failure, closes the request and drops the map entry, so a load must finish
 * before a show for the same id.
 */
package app.ad.fullscreen;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.stats.AdStatsReporter;
import app.sdk.bridge.SdkBridge;
import app.config.json.SplashConfig;
import app.ads.util.Log2;

import java.util.HashMap;
import java.util.Iterator;

public class TradeOrder {
    /**
     * Holds loaded ads by AdInfo ad id. A second load for the same id replaces the first entry,
     * destroyAd leaves the key mapped to null, and finishAd removes the key.
     */
    public HashMap<Integer,MMRewardVideoAd> ads;
    public String logTag;

    /**
     * One flag serves every shown ad: showAd resets it to false, the completion and reward
     * callbacks set it to true, and finishAd reads it, so two ads shown at once would share it.
     */
    public boolean rewarded;

    public TradeOrder() {
        this.logTag =  HexDecryptUtils.decrypt(new byte[]{}, 41);
        this.ads = new HashMap<>();
    }

    /**
     * Accepts any parameters, including none.
     */
    public boolean isSupported(String... params) {
        return true;
    }

    public void loadAd(final AdInfo info) {
        // Loading needs a live activity; without one the request fails at once and no SDK load
        // starts.
        Activity activity = SdkBridge.getManager().getActivity();
        if (activity == null) {
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 142), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 131));
            info.fail(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 121), "", "");
            return;
        }
        // The SDK object is built from the application context and the placement id, while the
        // activity itself is handed to the config further down.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), info.getPlacementId());
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 30), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 136));

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = HexDecryptUtils.decrypt(new byte[]{}, 36);
        adConfig.userId = HexDecryptUtils.decrypt(new byte[]{}, 52);
        // A SplashConfig text color of 0 selects landscape at 1920x1080; any other value selects
        // portrait at 1080x1920. Both branches overwrite the image size set above.
        if (SplashConfig.getInstance().getTextColor() == 0) {
            // 展示横屏广告
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            // 展示竖屏广告
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        adConfig.setRewardVideoActivity(activity);
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError errorInfo) {
                // Joins the internal error code, the external error code and the SDK message into
                // one log line.
                String str = HexDecryptUtils.decrypt(new byte[]{}, 80) + errorInfo.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 238) + errorInfo.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 250) + errorInfo.errorMessage;
                Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 208), logTag + str);
                // The internal error code goes in as a string, and the external code plus message
                // as the detail.
                info.failLoad(HexDecryptUtils.decrypt(new byte[]{}, 2), "", "" + errorInfo.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 251) + errorInfo.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 140) + errorInfo.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 24), logTag + HexDecryptUtils.decrypt(new byte[]{}, 219));
                // Stored before onLoaded and notifyReady, so a show triggered by readiness finds
                // the ad.
                ads.put(info.getAdId(), mmRewardVideoAd);
                info.onLoaded();
                info.notifyReady();
            }
        });
    }

    public void showAd(final AdInfo info, AdViewHost adViewHost) {
        // Uses the top activity rather than the one used for loading, and reads the map before
        // checking it.
        MMRewardVideoAd ad = ads.get(info.getAdId());
        Activity activity = SdkBridge.getManager().getTopActivity();
        if (activity == null) {
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 157), logTag + HexDecryptUtils.decrypt(new byte[]{}, 128));
            info.fail(HexDecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 78), "", "");
            return;
        }
        if (ad != null) {
            // Cleared so a reward from an earlier show does not carry over.
            this.rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 32), logTag + HexDecryptUtils.decrypt(new byte[]{}, 56));
                    // Finishing the video counts as rewarded even if onAdReward never fires.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    // Skipping leaves the flag unchanged, so a skipped ad ends as a failure at
                    // close unless a reward already arrived.
                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 135), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 179));
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 37), logTag + HexDecryptUtils.decrypt(new byte[]{}, 22));
                    info.onClick();
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 67), logTag + HexDecryptUtils.decrypt(new byte[]{}, 44));
                    info.onShow();
                    // Stats are reported on each shown callback, after the request is told it was
                    // shown.
                    AdStatsReporter.reportAdInfo(info);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 24), logTag + HexDecryptUtils.decrypt(new byte[]{}, 138));
                    // Closing is the only listener path to finishAd; onAdError fails the request
                    // but neither closes it nor removes the map entry.
                    finishAd(info);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 197), logTag + HexDecryptUtils.decrypt(new byte[]{}, 72));
                    rewarded = true;
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError errorInfo) {
                    String str = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 40) + errorInfo.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 74) + errorInfo.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 70) + errorInfo.errorMessage;
                    Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 226), str);
                    info.fail(Base64DecryptUtils.decrypt(new byte[]{}, 61), "", "" + errorInfo.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 50) + errorInfo.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 150) + errorInfo.errorMessage);
                }
            });
            // The listener is attached before showing, so no early callback is missed.
            ad.showAd(activity);
        } else {
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 251), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 237));
            info.fail(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 192), "", "");
        }
    }

    /**
     * Nulls the entry instead of removing it, then destroys the ad; any exception, including from
     * a null info, is swallowed.
     */
    public void destroyAd(AdInfo info) {
        try {
            int adId = info.getAdId();
            MMRewardVideoAd ad = ads.get(adId);
            if (ad != null) {
                ads.put(adId, null);
                ad.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ignores a null info. Otherwise it marks success or failure from the rewarded flag, closes
     * the request, then removes the entry for this ad id.
     */
    public void finishAd(AdInfo info) {
        if (info != null) {
            if (this.rewarded) {
                info.markSuccess();
            } else {
                info.fail(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 43), "", "");
            }
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 114), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 85) + this.rewarded);
            info.close();
            if (this.ads != null && this.ads.size() > 0) {
                // Removing through the iterator avoids a ConcurrentModificationException; HashMap
                // keys are unique, so at most one entry goes.
                Iterator<HashMap.Entry<Integer, MMRewardVideoAd>> iterator = this.ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    if ((iterator.next()).getKey().intValue() == info.getAdId())
                        iterator.remove();
                }
            }
        }
    }
}
