/*
 * Static entry points that forward calls into the ad layer, mostly straight to the AdManager or
 * AdController singletons, so the bridge keeps no state of its own. Ad requests are posted through
 * ThreadUtils rather than run inline. Event reports are cleaned and parsed as JSON to find a
 * registered ad before they are forwarded. Landing pages open in WebViewActivity2, using the
 * context and top activity from the manager of app.sdk.bridge.SdkBridge.
 */
package com.core.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.norrodor.WebViewActivity2;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.ConfigStore;
import app.log.registry.ServiceLocator;
import app.log.registry.service.AdEventReporter;
import app.ads.util.Log2;
import app.ads.util.Size;
import app.ads.util.ThreadUtils;
import app.ads.util.AdEvent2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBridge {

    public static void initSdk() {
        AdController.getInstance4().init();
    }

    /**
     * The request is always posted through ThreadUtils.postDelayed2, even with a delay of 0, so
     * requestAd runs after this call returns and never inside it; a null adName throws at contains
     * before anything is posted.
     */
    public static void postCallback(String adName) {
        // Matching names are requested with a short delay.
        int delay = 0;
        if (adName.contains(HexDecryptUtils.decrypt(new byte[]{}, 165)))
            delay = 100;
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                AdManager.getManager().requestAd(adName);
            }
        }, delay);
    }

    public static void cancelTask(String pkgName) {
        AdManager.getManager().checkAd(pkgName);
    }

    public static void startService() {
        AdManager.getManager().showContainer();
    }

    /**
     * The two patterns go through replaceAll, so they are matched as regular expressions, and the
     * cleaned text is what gets logged, parsed and forwarded. When the JSON carries the id key,
     * the id string is parsed as an integer and looked up in AdManager.
     */
    public static void reportEvent(int event, String data) {
        data = data.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 8), "");
        data = data.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 69), "");

        String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 32) + event + HexDecryptUtils.decrypt(new byte[]{}, 219) + data;
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 40), logMsg);
        AdInfo adItem = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 13)))
                adItem = AdManager.getManager().getAdById(Integer.valueOf(jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 192))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A registered ad replaces the incoming text with its stored raw data, so updateAdItem
        // then receives the ad's own record instead of the report.
        if (adItem != null) {
            data = adItem.getRawData();
        }
        AdController.getInstance4().updateAdItem(event, data, adItem);
    }

    public static void setLimit(String adName, int percent) {
        AdManager.getManager().onAdProgress(adName, percent);
    }

    /**
     * The intent is built from the manager's context but started from its top activity.
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the launching context is not an
     * activity.
     */
    public static void openLandingPage(String landingPageUrl) {
        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 140) + landingPageUrl;
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 146), logMsg);
        Intent intent = new Intent(app.sdk.bridge.SdkBridge.getManager().getContext(), WebViewActivity2.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 79), landingPageUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.sdk.bridge.SdkBridge.getManager().getTopActivity().startActivity(intent);
    }

    /**
     * Returns 1 only when a reporter is registered and it judges the key and param as violated,
     * passing in the restriction flag from isRestricted; with no reporter, or no violation, the
     * result is 0.
     */
    public static int invokeCallback(String key, String param) {
        AdEventReporter reporter = ServiceLocator.adEventReporter;
        if (reporter != null) {
            boolean isPkgRegister = reporter.isRestricted(key);
            if (ServiceLocator.adEventReporter.isViolated(isPkgRegister, key, param)) {
                return 1;
            }
        }
        return 0;
    }

    public static void reservedPair(String first, String second) {
    }

    public static void setConfig(int type, int cfg) {
        AdController.getInstance4().notifyStatus(type, cfg);
    }

    public static void setFlagWithValue(String adName, boolean flag, int value) {
        AdManager.getManager().updateAd(adName, flag, value);
    }

    public static void reservedInt(int count) {
    }

    /**
     * Same as setFlagWithValue with a value of 0.
     */
    public static void setFlag(String adName, boolean flag) {
        AdManager.getManager().updateAd(adName, flag, 0);
    }

    public static int queryStatus(int type) {
        return AdManager.getManager().getAdType(type);
    }

    public static void removeEntry(String pkgName) {
        AdManager.getManager().onAdStatus(pkgName);
    }

    public static int getCount() {
        return AdManager.getManager().getVisibilityState();
    }

    public static void registerAd(String pkgName) {
        AdManager.getManager().registerAd(pkgName);
    }

    /**
     * Width and height are stored as decimal strings under two keys, for example a 1080 by 2340
     * screen gives "1080" and "2340".
     */
    public static HashMap<String, String> getDeviceInfo() {
        Context context = app.sdk.bridge.SdkBridge.getManager().getContext();
        Size screenSize = AdEvent2.getScreenSize(context);
        HashMap<String, String> deviceInfo = new HashMap<String, String>();

        int width = screenSize.getWidth();
        deviceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), String.valueOf(width));

        int height = screenSize.getHeight();
        deviceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), String.valueOf(height));

        return deviceInfo;
    }

    /**
     * Returns 1 only when the string loads and AdManager accepts the config. A failed load returns
     * 0 without touching AdManager.
     */
    public static int submitRequest(String configString) {
        ConfigStore configStore = new ConfigStore();
        if (configStore.load(configString)) {
            return AdManager.getManager().applyConfig(configStore) ? 1 : 0;
        }
        return 0;
    }

    public static void setCustomId(String flag) {
        AdManager.getManager().closeAd(flag);
    }

    public static void clearTag(String adName) {
        AdManager.getManager().removeAd(adName);
    }

    public static void flush() {
        AdManager.getManager().hideContainer();
    }

    public static boolean isMainThread() {
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }

}
