/*
 * Singleton holding app-wide SDK state. The context and the top activity are fetched from
 * AppGlobals and ActivityTracker on every call, while the keys, status and settings are set by
 * initialize. Callbacks added before initialize are queued and run once with its status, and
 * callbacks added afterwards run at once. Most report methods only write a debug log when logging
 * is on.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.support.device.AppGlobals;
import app.beltaro.DeviceIdFacade;
import app.bridge.model.NoticeManager;
import app.config.json.ConfigLoader;
import ui.lifecycle.ActivityTracker;

/**
 * App-wide runtime manager: the app context and the current activity, the SDK keys once the
 * event server has handed them out (initialize), callbacks that wait for that moment, the remote
 * config store, and the calls the native tracker (com.app.tracking.Tracker2) forwards here.
 * getManager() and getInstance() are the same object.
 */
public class SdkBridge {
    private static final String TAG = "SdkBridge";
    private static final String REMOTE_CONFIG = "sdk_remote_config";
    /**
     * Created when the class loads, so getManager and getInstance never return null.
     */
    private static final SdkBridge INSTANCE = new SdkBridge();

    public interface PendingCallback {
        void onStatus(int status);
    }

    /**
     * Guarded by this. Callbacks are added only while configLoaded is false, and initialize
     * empties the list.
     */
    private final List<PendingCallback> callbacks = new ArrayList<>();
    private final HashMap<String, String> extraParams = new HashMap<>();
    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    /**
     * Returned to callers as the live map, so their changes are seen here; initialize stores
     * appKey in it.
     */
    private final HashMap<String, String> sdkSettings = new HashMap<>();
    private ConfigLoader loader;
    /**
     * Set by initialize and never reset, so callbacks are queued only before the first initialize.
     */
    private boolean configLoaded;
    private boolean logEnabled;
    private int status;
    private int hideAdFlag;
    private String appKey;
    private String appSecret;

    public static SdkBridge getManager() {
        return INSTANCE;
    }

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppGlobals.getContext();
    }

    public Application getApplication() {
        return AppGlobals.getApplication();
    }

    public Activity getActivity() {
        return ActivityTracker.instance().getTopActivity();
    }

    public Activity getTopActivity() {
        return ActivityTracker.instance().getTopActivity();
    }

    /**
     * True once AppGlobals holds a context, which SdkBridge2.onAppCreate sets.
     */
    public boolean isStarted() {
        return getContext() != null;
    }

    // Keys from the event server: the SDK counts as configured from now on and the callbacks that
    // waited for it run.
    public void initialize(String appKey, String appSecret, int status) {
        // The callbacks run outside the lock on a copy of the list, so a slow callback does not
        // block addCallback on other threads. Each queued callback runs once, with the new status.
        List<PendingCallback> waiting;
        synchronized (this) {
            this.appKey = appKey;
            this.appSecret = appSecret;
            this.status = status;
            this.configLoaded = true;
            sdkSettings.put("appKey", appKey);
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (PendingCallback callback : waiting) {
            callback.onStatus(status);
        }
    }

    public void addCallback(PendingCallback callback) {
        synchronized (this) {
            // This check uses the same lock as initialize, so a new callback is either queued
            // before initialize copies the list or sees configLoaded already true. It is never
            // lost and never run twice.
            if (!configLoaded) {
                callbacks.add(callback);
                return;
            }
        }
        // Already configured, so the callback runs at once on the caller's thread with the stored
        // status.
        callback.onStatus(status);
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public ConfigLoader getLoader() {
        // Loaded on the first call that has a context, then reused. Every call made before a
        // context exists returns null.
        if (loader == null && getContext() != null) {
            loader = ConfigLoader.load(getContext());
        }
        return loader;
    }

    public HashMap<String, String> getSdkSettings() {
        return sdkSettings;
    }

    public SharedPreferences getRemoteConfig() {
        Context context = getContext();
        // Null before a context exists; otherwise the private preferences file named by
        // REMOTE_CONFIG.
        return context == null ? null : context.getSharedPreferences(REMOTE_CONFIG, Context.MODE_PRIVATE);
    }

    public String decode(String text) {
        return DeviceIdFacade.instance().decode(text);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        // Also sets the AppGlobals debug flag, so the two switches stay in step.
        AppGlobals.setDebugOn(enabled);
    }

    public void setExtraParams(HashMap<String, String> params) {
        // Merges the new entries: existing keys are overwritten and other keys are kept.
        // setDeeplinkParams differs because it replaces the whole map.
        extraParams.putAll(params);
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.clear();
        deeplinkParams.putAll(params);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void onAdStateChanged(int adType, int requestId) {
        log("ad state " + adType + " request " + requestId);
    }

    public void showPrompt(String events, String params) {
        log("prompt " + events + " " + params);
    }

    public void openBrowser(String url) {
        // Prefers the top activity. Without one it falls back to the app context, which needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        Activity activity = getTopActivity();
        Context context = activity != null ? activity : getContext();
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If no app can handle the URL or the start fails, the error is logged and not thrown.
            Log.w(TAG, "no activity for " + url, e);
        }
    }

    public void requestBanner(String url) {
        log("banner " + url);
    }

    public void showNotice(String notice) {
        NoticeManager.getInstance().showNotice(notice);
    }

    public void reportEvent(String key, String type) {
        log("event " + key + " " + type);
    }

    public void reportError() {
        log("error");
    }

    public void reportHome() {
        log("home");
    }

    public void uploadAppInfo() {
        log("app info");
    }

    public void reportInitFail() {
        log("init fail");
    }

    public void reportFormat() {
        log("format");
    }

    private void log(String msg) {
        // Output is dropped unless setLogEnabled(true) has been called.
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }
}
