/*
 * Serves as the Java side of a Unity ad-mediation bridge. Unity code calls the public methods of
 * the one shared instance. Many of those methods only log and return fixed answers, while
 * interstitial and rewarded video requests are handed to AdHelper. Results go back to Unity in two
 * ways: through listener objects stored by the set...Listener methods, and through sendUnityEvent,
 * which passes an event name and message to UnityPlayer.UnitySendMessage. Each init overload
 * schedules sendMessage three seconds later, which fires the initialization, impression data and
 * segment callbacks in that order. DuckApp.isPlayerRewardVideo is shared state that both rewarded
 * video paths read and write.
 */
package com.cyretro.unity.androidbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import celb.DuckApp;
import com.xiaomi.ad.common.util.MLog;
import celb.work.SKUPlayerAcitvity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyretro.mediationsdk.model.Placement;
import com.unity3d.player.UnityPlayer;
import com.yxhd.privacyview.TipHelper;

import ads.AdHelper;
import ads.core.RewardCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidBridge {

    private static final String GitHash = Base64DecryptUtils.decrypt(new byte[]{}, 139);

    /**
     * Built eagerly when the class loads, so getInstance never returns null and the private
     * constructor runs exactly once.
     */
    public static final AndroidBridge mInstance = new AndroidBridge();
    private final int BANNER_POSITION_TOP = 1;
    private final String IRONSOURCE_EVENT_GAMEOBJECT = Base64DecryptUtils.decrypt(new byte[]{}, 134);
    private final String PLACEMENT_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 77);
    private final String REWARD_AMOUNT = HexDecryptUtils.decrypt(new byte[]{}, 90);
    private final String REWARD_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 2);
    /**
     * These static keys are resolved once, at class load, by the decrypt helpers; sendMessage
     * builds its impression JSON from its own decrypt calls rather than from these fields.
     */
    public static final String IMPRESSION_DATA_KEY_ABTEST = Base64DecryptUtils.decrypt(new byte[]{}, 70);
    public static final String IMPRESSION_DATA_KEY_AD_NETWORK = HexDecryptUtils.decrypt(new byte[]{}, 251);
    public static final String IMPRESSION_DATA_KEY_AD_UNIT = Base64DecryptUtils.decrypt(new byte[]{}, 106);
    public static final String IMPRESSION_DATA_KEY_AUCTION_ID = Base64DecryptUtils.decrypt(new byte[]{}, 133);
    public static final String IMPRESSION_DATA_KEY_COUNTRY = Base64DecryptUtils.decrypt(new byte[]{}, 234);
    public static final String IMPRESSION_DATA_KEY_ENCRYPTED_CPM = Base64DecryptUtils.decrypt(new byte[]{}, 166);
    public static final String IMPRESSION_DATA_KEY_INSTANCE_ID = HexDecryptUtils.decrypt(new byte[]{}, 84);
    public static final String IMPRESSION_DATA_KEY_INSTANCE_NAME = HexDecryptUtils.decrypt(new byte[]{}, 62);
    public static final String IMPRESSION_DATA_KEY_LIFETIME_REVENUE = Base64DecryptUtils.decrypt(new byte[]{}, 238);
    public static final String IMPRESSION_DATA_KEY_PLACEMENT = Base64DecryptUtils.decrypt(new byte[]{}, 86);
    public static final String IMPRESSION_DATA_KEY_PRECISION = Base64DecryptUtils.decrypt(new byte[]{}, 100);
    public static final String IMPRESSION_DATA_KEY_REVENUE = Base64DecryptUtils.decrypt(new byte[]{}, 241);
    public static final String IMPRESSION_DATA_KEY_SEGMENT_NAME = HexDecryptUtils.decrypt(new byte[]{}, 252);
    /**
     * Starts false in the constructor and is set to true by both init overloads.
     */
    private boolean mIsInitBannerCalled;
    public FrameLayout mBannerContainer = null;
    /**
     * Guards the five-argument loadBanner so that loadAndShowBanner runs once, until destroyBanner
     * resets the flag.
     */
    public boolean mIsBannerLoaded = false;
    /**
     * Listener fields stay null until a matching setter is called; every use shown here checks for
     * null first, so an unset listener simply means no callback.
     */
    private UnityInitializationListener mUnityInitializationListener;
    private UnityInterstitialListener mUnityInterstitialListener;
    /**
     * Both wrappers are created in the constructor, so the LevelPlay setters below can forward to
     * them without a null check.
     */
    private LevelPlayInterstitialWrapper mLevelPlayInterstitialWrapper;
    private LevelPlayRewardedVideoWrapper mLevelPlayRewardedVideoWrapper;
    private UnityBannerListener mUnityBannerListener;
    private UnityLevelPlayBannerListener mUnityLevelPlayBannerListener;
    private UnityOfferwallListener mUnityOfferwallListener;
    private UnitySegmentListener mUnitySegmentListener;
    private UnityRewardedVideoListener mUnityRewardedVideoListener;
    private UnityRewardedVideoManualListener mUnityRewardedVideoManualListener;
    private UnityImpressionDataListener mUnityImpressionDataListener;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whatever
     * thread posts it.
     */
    public Handler mUIHandler;

    private AndroidBridge() {
        mIsInitBannerCalled = false;
        mUIHandler = new Handler(Looper.getMainLooper());
        mLevelPlayRewardedVideoWrapper = new LevelPlayRewardedVideoWrapper();
        mLevelPlayInterstitialWrapper = new LevelPlayInterstitialWrapper();
    }

    /**
     * Returns the instance built at class load; the nested locks are on the same class object and
     * are reentrant, so one thread takes all three without blocking.
     */
    public static AndroidBridge getInstance() {
        synchronized (AndroidBridge.class) {
            synchronized (AndroidBridge.class) {
                synchronized (AndroidBridge.class) {
                    return mInstance;
                }
            }
        }
    }

    /**
     * Always returns an empty string.
     */
    public String parseErrorToEvent()
    {
        String returnString ="";
        return returnString;

    }

    /**
     * The map stays empty and neither argument is read, so the result is "{}" for any error code
     * and description; the catch falls back to "" if building the JSON throws.
     */
    public String parseErrorToEvent(int error, String description)
    {
        String returnString ="";
        try
        {
            Map<String, String> map = new HashMap();
            JSONObject jsonObject = new JSONObject(map);
            returnString = jsonObject.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnString;

    }

    /**
     * Malformed JSON throws in the JSONObject constructor and yields an empty map. Otherwise each
     * top-level key maps to the string form of its value, e.g. {"a":1,"b":true} gives a→"1" and
     * b→"true".
     */
    public HashMap<String, String> getHashMapFromJsonString(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Runs from the delayed runnable that each init posts; it calls the initialization, impression
     * and segment listeners in that order, skipping any listener that is null.
     */
    public void sendMessage() {
        if (null != mUnityInitializationListener) {
            mUnityInitializationListener.onSdkInitializationCompleted();
        }

        try {
            // JSONObject.put with a null value removes the key instead of storing it, so after
            // these calls the object has no entries and the impression listener receives "{}".
            JSONObject impressionData = new JSONObject();
            impressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 102),
                    null);
            impressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 182), null);
            impressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), null);
            impressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), null);
            impressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 89), null);
            impressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 245), null);
            impressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 79), null);
            impressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), null);
            impressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), null);
            impressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), null);
            impressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), null);
            impressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 248), null);
            impressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), null);
            if (null != mUnityImpressionDataListener) {
                mUnityImpressionDataListener.onImpressionSuccess(impressionData.toString());
            }
        } catch (Exception ignored) {
        }

        // The segment listener always receives an empty segment name.
        if (null != mUnitySegmentListener) {
            mUnitySegmentListener.onSegmentRecieved("");
        }
    }

    /**
     * Unity's current activity; sendUnityEvent checks it for null before calling into Unity.
     */
    public Activity getUnityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Logs and always returns an empty string.
     */
    public String getAdvertiserId() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 102),
                HexDecryptUtils.decrypt(new byte[]{}, 39));
        return "";
    }

    /**
     * Always returns null, so callers must handle a null placement description.
     */
    public String getPlacementInfo(String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 33),
                Base64DecryptUtils.decrypt(new byte[]{}, 148));
        return null;
    }

    /**
     * Creates no view; it only sends two events to Unity, each with an empty message, through the
     * one-argument sendUnityEvent.
     */
    private void loadAndShowBanner(String bannerSize, int width, int height, int position, String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 120),
                Base64DecryptUtils.decrypt(new byte[]{}, 143));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 73));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 162));
    }

    /**
     * Clearing the flag lets the next five-argument loadBanner call run loadAndShowBanner again.
     */
    public void destroyBanner() {
        mIsBannerLoaded = false;
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 32),
                Base64DecryptUtils.decrypt(new byte[]{}, 158));
    }

    public void displayBanner() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 247),
                Base64DecryptUtils.decrypt(new byte[]{}, 43));
    }

    /**
     * Does nothing.
     */
    public void hideBanner() {

    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, or the Handler constructor throws; sendMessage then runs on that thread after
     * 3000 ms.
     */
    public void init(String appKey) {
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 87);
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 247), prefix + appKey);
        mIsInitBannerCalled = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                sendMessage();
            }
        }, 3000);
    }

    /**
     * Logs one line per ad unit type, so a null adUnits array throws before anything is scheduled;
     * an empty array only skips the logging. It then schedules sendMessage with the same
     * three-second delay.
     */
    public void init(final String mediationSegment, String[] adUnits) {
        for (String type : adUnits) {
            String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 38);
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 229), prefix + mediationSegment + type);
        }
        mIsInitBannerCalled = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                sendMessage();
            }
        }, 3000);
    }

    /**
     * Only logs; no callback or event follows.
     */
    public void initISDemandOnly(String appKey, String[] adUnits) {
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 212);
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 5), prefix + appKey);
    }

    /**
     * Reports every placement as capped, whatever name is passed.
     */
    public boolean isBannerPlacementCapped(String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 3),
                HexDecryptUtils.decrypt(new byte[]{}, 169));
        return  true;
    }

    /**
     * Only the first call after startup or after destroyBanner reaches loadAndShowBanner; repeated
     * calls only log.
     */
    public void loadBanner(String bannerSize, int width, int height, int position, String placementName) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 191),
                HexDecryptUtils.decrypt(new byte[]{}, 237));

        if (!mIsBannerLoaded) {
            mIsBannerLoaded = true;
            loadAndShowBanner(bannerSize, width, height, position, placementName);
        }
    }

    /**
     * Ignores all of its arguments and the mIsBannerLoaded flag, and reports a loaded banner
     * straight to the banner listener if one is set.
     */
    public void loadBanner(String bannerSize, int width, int height, int position, String placementName,  boolean enableLevelPlay){
        if (mUnityBannerListener != null) {
            mUnityBannerListener.onBannerAdLoaded();
        }
    }

    /**
     * Reports every interstitial placement as capped.
     */
    public boolean isInterstitialPlacementCapped(String placementName){
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 199),
                HexDecryptUtils.decrypt(new byte[]{}, 85));

        return true;
    }

    /**
     * Reports an interstitial as ready unconditionally, without asking AdHelper.
     */
    public boolean isInterstitialReady(){
        return true;
    }

    /**
     * Both demand-only readiness checks log and return true for any instance id.
     */
    public boolean isISDemandOnlyInterstitialReady(String instanceId) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 125),
                Base64DecryptUtils.decrypt(new byte[]{}, 222));
        return true;
    }

    public boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 123),
                Base64DecryptUtils.decrypt(new byte[]{}, 187));
        return true;
    }

    /**
     * Reports readiness to the interstitial listener at once; AdHelper is not consulted here.
     */
    public void loadInterstitial(){
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 75),
                Base64DecryptUtils.decrypt(new byte[]{}, 183));
        if (null != mUnityInterstitialListener) {
            mUnityInterstitialListener.onInterstitialAdReady();
        }
    }

    public void loadISDemandOnlyInterstitial(String instanceId) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 178),
                HexDecryptUtils.decrypt(new byte[]{}, 68));
    }

    /**
     * Passes the instance id string to the listener's availability callback.
     */
    public void loadISDemandOnlyRewardedVideo(String instanceId) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 137),
                Base64DecryptUtils.decrypt(new byte[]{}, 124));
        if (null != mUnityRewardedVideoListener) {
            mUnityRewardedVideoListener.onRewardedVideoAvailabilityChanged(instanceId);
        }
    }

    public void showISDemandOnlyInterstitial(String instanceId) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 224),
                HexDecryptUtils.decrypt(new byte[]{}, 52));
    }

    public void showISDemandOnlyRewardedVideo(String instanceId) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 56),
                Base64DecryptUtils.decrypt(new byte[]{}, 120));
    }

    /**
     * Sends events right after AdHelper.showInterstitialAd returns: a "true" event, a
     * rewarded-load-success event, then opened and closed. Nothing here waits for the ad to be
     * dismissed, so Unity sees opened and closed back to back.
     */
    public void showInterstitial(String placementName){
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 123),
                HexDecryptUtils.decrypt(new byte[]{}, 5));
        AdHelper.showInterstitialAd();
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 190), String.valueOf(true));
        onRewardedVideoAdLoadSuccess(HexDecryptUtils.decrypt(new byte[]{}, 27));

        onInterstitialAdOpened();
        onInterstitialAdClosed();
    }

    /**
     * Notifies the interstitial listener of open and close, then also sends the matching Unity
     * events. A game with a listener set therefore gets both the listener callbacks and the
     * UnitySendMessage events.
     */
    public void showInterstitial() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 40),
                Base64DecryptUtils.decrypt(new byte[]{}, 113));
        AdHelper.showInterstitialAd();

        if(null != mUnityInterstitialListener)
        {
            mUnityInterstitialListener.onInterstitialAdOpened();

            mUnityInterstitialListener.onInterstitialAdClosed();

        }

        onInterstitialAdOpened();

        onInterstitialAdClosed();

    }

    /**
     * Only logs.
     */
    public void clearRewardedVideoServerParams() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                HexDecryptUtils.decrypt(new byte[]{}, 35));
    }

    /**
     * Reports a rewarded video as available unconditionally.
     */
    public boolean isRewardedVideoAvailable() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 68),
                Base64DecryptUtils.decrypt(new byte[]{}, 167));

        return   true;
    }

    /**
     * Reports every rewarded placement as capped.
     */
    public boolean isRewardedVideoPlacementCapped(String placementName) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 163),
                HexDecryptUtils.decrypt(new byte[]{}, 225));

        return  true;
    }

    /**
     * Does nothing; the parameter is not read.
     */
    public void setRewardedVideoCustomParams(String serverRequestParam) {

    }


    /**
     * Only logs; the params string is not included in the log.
     */
    public void setRewardedVideoServerParams(String params) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                HexDecryptUtils.decrypt(new byte[]{}, 3));
    }

    /**
     * When ads are enabled, the ad goes through AdHelper and all outcomes arrive later in the
     * RewardCallback. The method itself returns before the ad finishes.
     */
    public void showRewardedVideo(String placementName) {
        // Without an available ad, report the show as failed to Unity
        if (!AdHelper.isAdEnabled()) {

            // Shows the tip on SKUPlayerAcitvity.sInstance, so that static must point at a live
            // activity when ads are off.
            new TipHelper(SKUPlayerAcitvity.sInstance).showTip(Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 135));

            if(null != mUnityRewardedVideoListener)
            {
                // Runs started, ended, show-failed and closed in that order, so Unity goes through
                // a full ad lifecycle that ends in failure rather than a hanging state.
                mUnityRewardedVideoListener.onRewardedVideoAdStarted();
                mUnityRewardedVideoListener.onRewardedVideoAdEnded();
                Placement placement = new Placement(1, HexDecryptUtils.decrypt(new byte[]{}, 123), true, Base64DecryptUtils.decrypt(new byte[]{}, 148), 1);
                String placememt = AndroidBridgeUtilities.getPlacememtJson(placement);

                mUnityRewardedVideoListener.onRewardedVideoAdShowFailed(placememt);
                mUnityRewardedVideoListener.onRewardedVideoAdClosed();



            }
            return;
        }


        // While the flag is true the call returns with no listener callback at all; within this
        // class the flag is written only inside the reward callbacks.
        if (DuckApp.isPlayerRewardVideo) {
            return;
        }

        if (!AdHelper.isAdEnabled()) {
            return;
        }


        // Logs the placement name, then hands a callback to AdHelper; placementName is captured by
        // the anonymous class, which the language permits because the parameter is effectively
        // final.
        if (AdHelper.isAdEnabled()) {
            String prefix = HexDecryptUtils.decrypt(new byte[]{}, 227);
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 115), prefix + placementName);
            MLog.info("", HexDecryptUtils.decrypt(new byte[]{}, 172));

            AdHelper.showRewardedVideo(new RewardCallback() {
                @Override
                public void onReward(boolean isReward, String placement1) {
                    if (null != mUnityRewardedVideoListener) {
                        // In this overload, started and ended fire before the reward result, and
                        // closed fires last after AdHelper.onRewardFinished.
                        mUnityRewardedVideoListener.onRewardedVideoAdStarted();
                        mUnityRewardedVideoListener.onRewardedVideoAdEnded();
                        Placement placement = new Placement(1, placementName, true, HexDecryptUtils.decrypt(new byte[]{}, 198), 1);
                        String placememt = AndroidBridgeUtilities.getPlacememtJson(placement);
                        // A granted reward sets the shared flag before the rewarded callback and
                        // toast; a refused reward clears the flag and reports a failed show with
                        // the same placement JSON.
                        if (isReward) {
                            DuckApp.isPlayerRewardVideo = true;
                            mUnityRewardedVideoListener.onRewardedVideoAdRewarded(placememt);
                            ToastUtils.showLong(Base64DecryptUtils.decrypt(new byte[]{}, 196));
                        } else {
                            DuckApp.isPlayerRewardVideo = false;
                            mUnityRewardedVideoListener.onRewardedVideoAdShowFailed(placememt);
                        }
                        AdHelper.onRewardFinished();
                        mUnityRewardedVideoListener.onRewardedVideoAdClosed();

                    }
                }
            }, placementName);
        }
    }

    /**
     * Same flow as the placement overload, but the tip strings differ and AdHelper receives a
     * decrypted placement name instead of a caller-supplied one.
     */
    public void showRewardedVideo() {
        if (!AdHelper.isAdEnabled()) {

            new TipHelper(SKUPlayerAcitvity.sInstance).showTip(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 124));

            if (null != mUnityRewardedVideoListener) {
                mUnityRewardedVideoListener.onRewardedVideoAdStarted();
                mUnityRewardedVideoListener.onRewardedVideoAdEnded();
                Placement placement = new Placement(1, Base64DecryptUtils.decrypt(new byte[]{}, 193), true, Base64DecryptUtils.decrypt(new byte[]{}, 221), 1);
                String placememt = AndroidBridgeUtilities.getPlacememtJson(placement);

                mUnityRewardedVideoListener.onRewardedVideoAdShowFailed(placememt);
                mUnityRewardedVideoListener.onRewardedVideoAdClosed();


            }
            return;
        }

        if (DuckApp.isPlayerRewardVideo) {
            return;
        }

        if (!AdHelper.isAdEnabled()) {
            return;
        }



        if (AdHelper.isAdEnabled()) {

            AdHelper.showRewardedVideo(new RewardCallback() {
                @Override
                public void onReward(boolean isReward, String placement1) {
                    if (null != mUnityRewardedVideoListener) {
                        // Unlike the placement overload, ended fires after the reward result here,
                        // so Unity sees started, then rewarded or failed, then ended and closed.
                        mUnityRewardedVideoListener.onRewardedVideoAdStarted();
                        // The placement JSON carries an empty name, because no placement name is
                        // supplied to this overload.
                        Placement placement = new Placement(1, "", true, Base64DecryptUtils.decrypt(new byte[]{}, 84), 1);
                        String placememt = AndroidBridgeUtilities.getPlacememtJson(placement);
                        if (isReward) {
                            // Here the toast is shown before the rewarded callback, the reverse of
                            // the placement overload's order.
                            ToastUtils.showLong(Base64DecryptUtils.decrypt(new byte[]{}, 40));
                            DuckApp.isPlayerRewardVideo = true;
                            mUnityRewardedVideoListener.onRewardedVideoAdRewarded(placememt);
                        } else {
                            DuckApp.isPlayerRewardVideo = false;
                            mUnityRewardedVideoListener.onRewardedVideoAdShowFailed(placememt);
                        }
                        AdHelper.onRewardFinished();
                        mUnityRewardedVideoListener.onRewardedVideoAdEnded();
                        mUnityRewardedVideoListener.onRewardedVideoAdClosed();

                    }
                }
            }, Base64DecryptUtils.decrypt(new byte[]{}, 85));
        }
    }

    /**
     * None of the offerwall entry points calls mUnityOfferwallListener or the onOfferwall event
     * senders below; they only log.
     */
    public void showOfferwall(){
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 222),
                HexDecryptUtils.decrypt(new byte[]{}, 3));
    }
    public void showOfferwall(String placementName){
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 112),
                Base64DecryptUtils.decrypt(new byte[]{}, 13));
    }
    public void getOfferwallCredits(){
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 203),
                Base64DecryptUtils.decrypt(new byte[]{}, 184));
    }
    /**
     * Reports an offerwall as available unconditionally.
     */
    public boolean isOfferwallAvailable(){
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 219),
                HexDecryptUtils.decrypt(new byte[]{}, 230));

        return true;
    }
    /**
     * Does nothing; the name is not stored.
     */
    public void setOfferwallCustomParams(String name){
    }
    /**
     * Only logs the user id after a decrypted prefix; it is not stored.
     */
    public void setUserId(String appUserId){
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 207);
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 13), prefix + appUserId);
    }
    /**
     * Logs the id and always returns true.
     */
    public boolean setDynamicUserId(String dynamicUserId) {
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 191);
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 131), prefix + dynamicUserId);
        return true;
    }
    /**
     * The boolean is appended to the log prefix with string concatenation, e.g. true gives
     * prefix+"true".
     */
    public void setAdaptersDebug(boolean adapterDebug){
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 111);
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 148), prefix + adapterDebug);
    }

    /**
     * Only logs; no check is made.
     */
    public void validateIntegration() {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 59),
                Base64DecryptUtils.decrypt(new byte[]{}, 132));
    }
    /**
     * Only logs the flag; network tracking is not changed.
     */
    public void shouldTrackNetworkState(boolean track) {
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 60);
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 139), prefix + track);
    }
    /**
     * Both segment setters log the name after a prefix and keep nothing.
     */
    public void setSegment(String segmentName){
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 233);
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 36), prefix + segmentName);
    }

    public void setMediationSegment(String mediationSegment) {
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 73);
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 212), prefix + mediationSegment);
    }

    /**
     * Turns the three values into strings, e.g. credits 5, total 20 and flag true give "5", "20"
     * and "true". It always returns true, even if building or sending the event threw.
     */
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        Map<String, String> map = new HashMap<String, String>();

        try {

            map.put(HexDecryptUtils.decrypt(new byte[]{}, 150), String.valueOf(credits));
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 106), String.valueOf(totalCredits));
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 82), String.valueOf(totalCreditsFlag));

            // The JSON is built from a HashMap, so the order of keys in the message is not fixed.
            JSONObject jsonObject = new JSONObject(map);

            sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 203), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * The offerwall senders each forward one event; the availability flag goes out as "true" or
     * "false".
     */
    public void onGetOfferwallCreditsFailed() {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 178), "");
    }

    public void onOfferwallAvailable(boolean i) {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 170), String.valueOf(i));
    }

    public void onOfferwallOpened() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 74), "");
    }

    public void onOfferwallShowFailed() {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 29), "");
    }

    public void onOfferwallClosed() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 101), "");
    }

    /**
     * Wraps the description as a two-element array string, e.g. "timeout" becomes "[timeout, ]"
     * and a null description becomes "[null, ]".
     */
    public void onRewardedVideoAdShowFailed(String description) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 251),
                Base64DecryptUtils.decrypt(new byte[]{}, 48));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 182),Arrays.toString(new String[]{description, ""}));

    }

    /**
     * The no-argument variant sends a different event name with an empty message.
     */
    public void onRewardedVideoAdShowFailed() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 106),
                Base64DecryptUtils.decrypt(new byte[]{}, 234));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 200), "");
    }

    /**
     * Uses the same "[description, ]" format as the show-failed event.
     */
    public void onRewardedVideoAdLoadFailed(String description) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                Base64DecryptUtils.decrypt(new byte[]{}, 101));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 240), Arrays.toString(new String[]{description, ""}));
    }

    /**
     * Also called by showInterstitial(String) with a decrypted name.
     */
    public void onRewardedVideoAdLoadSuccess(String placementName) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 199),
                HexDecryptUtils.decrypt(new byte[]{}, 110));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 226), placementName);
    }

    /**
     * Overloads with and without a placement name send different event names, so Unity can tell
     * them apart.
     */
    public void onRewardedVideoAdOpened() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 34),
                Base64DecryptUtils.decrypt(new byte[]{}, 106));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 97), "");
    }

    public void onRewardedVideoAdOpened(String placementName) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 0),
                HexDecryptUtils.decrypt(new byte[]{}, 161));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 160), placementName);
    }

    public void onRewardedVideoAdClosed(String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 152),
                Base64DecryptUtils.decrypt(new byte[]{}, 45));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 54), placementName);
    }

    public void onRewardedVideoAdClosed() {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 252),
                HexDecryptUtils.decrypt(new byte[]{}, 120));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 138), "");
    }

    public void onRewardedVideoAdStarted() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 157),
                HexDecryptUtils.decrypt(new byte[]{}, 208));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 186), "");
    }

    public void onRewardedVideoAdEnded() {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 223),
                Base64DecryptUtils.decrypt(new byte[]{}, 134));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 95), "");
    }

    public void onRewardedVideoAdRewarded(String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 179),
                HexDecryptUtils.decrypt(new byte[]{}, 155));

        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 58), placementName);
    }

    /**
     * The map stays empty, so the message sent is always "{}".
     */
    public void onRewardedVideoAdRewarded() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 73),
                HexDecryptUtils.decrypt(new byte[]{}, 27));

        try {

            Map<String, String> map = new HashMap<String, String>();

            JSONObject jsonObject = new JSONObject(map);

            sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 39), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRewardedVideoAdClicked(String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 149),
                HexDecryptUtils.decrypt(new byte[]{}, 72));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 111), placementName);
    }

    /**
     * Also sends "{}", under its own event name.
     */
    public void onRewardedVideoAdClicked() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 109),
                HexDecryptUtils.decrypt(new byte[]{}, 119));
        try {

            Map<String, String> map = new HashMap<String, String>();

            JSONObject jsonObject = new JSONObject(map);

            sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 176), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean goes out as "true" or "false".
     */
    public void onRewardedVideoAvailabilityChanged(boolean i) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 99),
                HexDecryptUtils.decrypt(new byte[]{}, 135));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 168), String.valueOf(i));
    }

    /**
     * Nothing in this class calls this; sendMessage notifies mUnitySegmentListener directly.
     */
    public void onSegmentReceived(String segmentName) {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 71), segmentName);
    }

    /**
     * Shorthand for sending an event with an empty message.
     */
    public void sendUnityEvent(String event) {
        sendUnityEvent(event, "");
    }

    /**
     * Every Unity-bound event passes through here. Events are dropped silently while
     * getUnityActivity() is null, and any exception from Unity is caught and printed.
     */
    public void sendUnityEvent(String event, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 215)).append(event).append(message);

        try {
            if (getUnityActivity() != null) {
                // TextUtils.isEmpty treats null as empty, so Unity never receives a null message,
                // only "".
                if (TextUtils.isEmpty(message)){
                    message = "";
                }
                // The target game object name comes from HexDecryptUtils; the event string is used
                // as the method name on that object.
                UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 235), event, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle hooks are no-ops; the bridge keeps no state that depends on pause or resume.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Client-side callbacks, age, gender and language are accepted and discarded.
     */
    public void setClientSideCallbacks(boolean isClientSide) {
    }


    public void setAge(int age) {
    }
    public void setGender(String gender) {
    }
    public void setLanguage(String language) {
    }
    /**
     * The three strings are joined with no separator, e.g. "a", "b", "c" are logged as
     * prefix+"abc".
     */
    public void setPluginData(String s, String s1, String s2) {
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 26);
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 80), prefix + s+s1+s2);
    }
    /**
     * Only logs the consent value; nothing is stored or forwarded.
     */
    public void setConsent(boolean consent) {
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 206);
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 129), prefix + consent);
    }
    /**
     * Each interstitial sender forwards one event. The overloads with a placement name use
     * different event names from the no-argument ones.
     */
    public void onInterstitialAdOpened() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 115), "");
    }

    public void onInterstitialAdOpened(String placementName) {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 109), placementName);
    }

    public void onInterstitialAdClosed(String placementName) {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 244), placementName);
    }

    public void onInterstitialAdClosed() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 59), "");
    }

    public void onInterstitialAdShowSucceeded() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 66), "");
    }

    /**
     * Failure descriptions use the same "[description, ]" array format as the rewarded video
     * failures.
     */
    public void onInterstitialAdShowFailed(String description) {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 208), Arrays.toString(new String[]{description, ""}));
    }

    public void onInterstitialAdShowFailed() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 134), "");
    }

    public void onInterstitialAdClicked(String placementName) {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 240), placementName);
    }

    public void onInterstitialAdClicked() {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 186), "");
    }

    public void onInterstitialAdRewarded() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 218), "");
    }

    public void onInterstitialAdLoadFailed(String description) {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 42), Arrays.toString(new String[]{description, ""}));
    }

    public void onInterstitialAdLoadFailed() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 249), "");
    }

    /**
     * Overload taking a placement name; it sends a different event name from the no-argument
     * version below.
     */
    public void onInterstitialAdReady(String placementName) { sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 84), placementName); }

    public void onInterstitialAdReady() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 143), "");
    }

    /**
     * Each setter replaces any previous listener. Passing null turns those callbacks off, since
     * every use checks for null.
     */
    public void setUnityInitializationListener(UnityInitializationListener unityInitializationListener) {
        mUnityInitializationListener = unityInitializationListener;
    }

    public void setUnityRewardedVideoListener(UnityRewardedVideoListener rewardedVideoListener) {
        mUnityRewardedVideoListener = rewardedVideoListener;
    }

    /**
     * LevelPlay listeners are not stored here; they go to the wrappers built in the constructor.
     */
    public void setUnityRewardedVideoLevelPlayListener(UnityLevelPlayRewardedVideoListener rewardedVideoListener) {
        mLevelPlayRewardedVideoWrapper.setLevelPlayRewardedVideoListener(rewardedVideoListener);
    }

    public void setUnityRewardedVideoManualListener(UnityRewardedVideoManualListener rewardedVideoManualListener) {
        mUnityRewardedVideoManualListener = rewardedVideoManualListener;
    }

    public void setUnityRewardedVideoManualLevelPlayListener(UnityLevelPlayRewardedVideoManualListener rewardedVideoManualListener) {
        mLevelPlayRewardedVideoWrapper.setLevelPlayManualRewardedVideoListener(rewardedVideoManualListener);
    }

    public void setUnityInterstitialListener(UnityInterstitialListener interstitialListener) {
        mUnityInterstitialListener = interstitialListener;
    }

    public void setUnityInterstitialLevelPlayListener(UnityLevelPlayInterstitialListener interstitialListener) {
        mLevelPlayInterstitialWrapper.setInterstitialLevelPlaylistener(interstitialListener);
    }

    public void setUnityBannerListener(UnityBannerListener bannerListener) {
        mUnityBannerListener = bannerListener;
    }

    public void setUnityBannerLevelPlayListener(UnityLevelPlayBannerListener bannerListener) {
        mUnityLevelPlayBannerListener = bannerListener;
    }

    public void setUnityOfferwallListener(UnityOfferwallListener offerwallListener) {
        mUnityOfferwallListener = offerwallListener;
    }

    public void setUnityImpressionDataListener(UnityImpressionDataListener impressionDataListener) {
        mUnityImpressionDataListener = impressionDataListener;
    }

    public void setUnitySegmentListener(UnitySegmentListener segmentListener) {
        mUnitySegmentListener = segmentListener;
    }

    /**
     * Static, so it holds no reference to a bridge instance; it reaches the bridge through
     * getInstance when a reward arrives.
     */
    public static class RewardCall implements RewardCallback{
        public String placementName;

        public RewardCall(String placementName) {
            this.placementName = placementName;
        }

        @Override
        public void onReward(boolean isReward, String placement1) {
            // A refused reward sends nothing. A granted one sends a JSON event built from four map
            // entries, two holding the numbers 111 and 10 as strings, followed by a second event
            // with an empty message.
            if (isReward) {
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), String.valueOf(111));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 153));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 167), String.valueOf(10));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 0));

                    AndroidBridge.getInstance().sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 190), new JSONObject(map).toString());
                    AndroidBridge.getInstance().sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 13), "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Logs the key after a decrypted prefix as the tag, with the value as the message; nothing is
     * stored.
     */
    public void setMetaData(String key, String val)
    {
        MLog.info(HexDecryptUtils.decrypt(new byte[]{}, 19) + key, val);
    }








}
