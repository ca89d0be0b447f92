/*
 * Keeps the process-wide ad state in one eagerly built singleton. This state is the live items
 * keyed by adId in registration order, each item's self-rendered content and parked host, named
 * containers per Activity, and a few flags and values by ad name. showAd parks the caller's host
 * and asks the dispatcher to load an item that is not ready. When the item later calls
 * notifyLoaded, showWaiting takes the parked host and shows the item. The handler and dispatcher
 * must be set before items report or show, or their calls are dropped. Only the live map is
 * synchronized, on itself.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ad.view.AdContent;

/**
 * The ad dispatcher: turns the ad list from native code into {@link AdInfo} items, keeps the
 * live items, their contents and hosts, tracks the current Activity and the named ad containers,
 * hands show/load/close/destroy to the registered {@link AdDispatcher} (the per-type handlers)
 * and relays each item's results to the registered {@link ResultHandler} (AdController).
 */
public class AdManager {
    private static final String TAG = "AdManager";

    /** Receives the results of ad items (AdController's handle* methods). */
    public interface ResultHandler {
        void handleAdEvent(AdInfo adInfo);

        void notifyAdLoaded(AdInfo adInfo);

        void notifyAdBegin(AdInfo adInfo);

        void handleAdShow(AdInfo adInfo);

        void handleAdFinished(AdInfo adInfo);

        void onAdClosed(AdInfo adInfo);

        void handleAdResult(AdInfo adInfo, EventPayload eventPayload);

        void handleAdFailure(AdInfo adInfo, EventPayload eventPayload);

        /**
         * Asks for an ad by tag; AdManager.requestAd ignores the returned flag.
         */
        boolean requestAd(String tag);
    }

    /** Loads, shows, closes and destroys ad items by type (the mediation handlers). */
    public interface AdDispatcher {
        void loadAd(AdInfo adInfo);

        void showAd(AdInfo adInfo, AdViewHost host);

        void closeAd(AdInfo adInfo);

        void destroyAd(AdInfo adInfo);
    }

    /**
     * Built when the class loads, so getManager never returns null.
     */
    private static final AdManager MANAGER = new AdManager();

    private ResultHandler resultHandler;
    private AdDispatcher dispatcher;
    private Application application;
    /**
     * Weak, so the manager never keeps a finished Activity alive; get() may return null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Insertion-ordered, so scans return the earliest registered match. Re-registering an id
     * replaces the item but keeps its old position.
     */
    private final Map<Integer, AdInfo> liveAds = new LinkedHashMap<>();
    /**
     * Self-rendered content per adId, filled by handleLoadResult.
     */
    private final Map<Integer, AdContent> contents = new HashMap<>();
    /**
     * Hosts parked by showAd per adId until the item is shown or unregistered.
     */
    private final Map<Integer, AdViewHost> hosts = new HashMap<>();
    /**
     * One container per name. An entry is replaced when the current Activity changes and dropped
     * when its Activity is destroyed.
     */
    private final Map<String, FrameLayout> layouts = new HashMap<>();
    private final Set<String> registeredAds = new HashSet<>();
    private final Map<String, Integer> adValues = new HashMap<>();
    private ConfigStore config;
    /**
     * Applied to every existing container and to each one made later.
     */
    private boolean containerVisible = true;

    public static AdManager getManager() {
        return MANAGER;
    }

    public void setResultHandler(ResultHandler handler) {
        this.resultHandler = handler;
    }

    public ResultHandler getResultHandler() {
        return resultHandler;
    }

    public void setDispatcher(AdDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    // ---- app and activity ----

    public void applicationAttachBaseContext(Application app, Context context) {
        // The context argument is not used; only the Application is kept.
        this.application = app;
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
    }

    public Application getApplication() {
        return application;
    }

    public void activityOnCreate(Activity activity) {
        // Both create and resume make the Activity current, so the most recent one wins.
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        // Cleared only when the destroyed Activity is still the current one, so a newer Activity
        // stays current.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
        // Removing through the iterator lets containers built on the destroyed Activity be dropped
        // while walking the map, without a ConcurrentModificationException.
        java.util.Iterator<Map.Entry<String, FrameLayout>> it = layouts.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().getContext() == activity) {
                it.remove();
            }
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    // ---- containers ----

    /** The ad container of this name in the current Activity, made and added on first use. */
    public FrameLayout getLayout(String name) {
        FrameLayout layout = layouts.get(name);
        Activity activity = getCurrentActivity();
        // A new container is made when none exists or the stored one belongs to another Activity.
        // With no current Activity, the stored one, possibly null, is returned unchanged.
        if ((layout == null || layout.getContext() != activity) && activity != null) {
            layout = new FrameLayout(activity);
            layout.setVisibility(containerVisible ? View.VISIBLE : View.GONE);
            // -1 is MATCH_PARENT on both sides, so the container covers the whole content area
            // above the Activity's own views.
            activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
            layouts.put(name, layout);
        }
        return layout;
    }

    public void attachAdToView(View adView, String tag) {
        // Looked up by tag, so this call may create the container.
        FrameLayout layout = getLayout(tag);
        if (layout == null || adView == null) {
            Log.w(TAG, "no container for " + tag);
            return;
        }
        // A view can have only one parent, so it is detached first; adding it while it is attached
        // elsewhere would throw.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        layout.addView(adView);
    }

    public void showContainer() {
        setContainersVisible(true);
    }

    public void hideContainer() {
        setContainersVisible(false);
    }

    private void setContainersVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so hidden containers take no layout space.
        containerVisible = visible;
        for (FrameLayout layout : layouts.values()) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 1 while the ad containers are shown, else 0. */
    public int getVisibilityState() {
        return containerVisible ? 1 : 0;
    }

    // ---- items ----

    /** Parses the ad list (a JSON array of ads, or one ad object) into items and keeps them. */
    public List<AdInfo> parseAds(String json) {
        // The result is only returned; items join the live map later through prepare, showAd or
        // handleLoadResult.
        List<AdInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            String text = json.trim();
            // After trimming, text starting with "[" is read as an array; anything else must be a
            // single object.
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    // Array entries that are not objects, such as numbers or null, are skipped.
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(AdInfo.fromJson(item));
                    }
                }
            } else {
                list.add(AdInfo.fromJson(new JSONObject(text)));
            }
        } catch (JSONException e) {
            // The array or object is parsed whole before any item is built, so bad JSON yields an
            // empty list.
            Log.w(TAG, "bad ad list", e);
        }
        return list;
    }

    public List<AdInfo> parseAdList(String json) {
        return parseAds(json);
    }

    public void registerAdInfo(AdInfo info) {
        synchronized (liveAds) {
            // Keyed by adId, so a second item with the same id replaces the first.
            liveAds.put(info.getAdId(), info);
        }
    }

    public void unregisterAdInfo(AdInfo info) {
        synchronized (liveAds) {
            liveAds.remove(info.getAdId());
        }
        // Content and host go with the item, so a later item that reuses the id starts without
        // them.
        contents.remove(info.getAdId());
        hosts.remove(info.getAdId());
    }

    public AdInfo getAdById(int adId) {
        synchronized (liveAds) {
            return liveAds.get(adId);
        }
    }

    /** The live item whose id, unit id or key is {@code key}. */
    public AdInfo findAd(String key) {
        if (key == null) {
            return null;
        }
        synchronized (liveAds) {
            for (AdInfo info : liveAds.values()) {
                // Each item is tested on all three fields before the next one. For "12", an
                // earlier item whose unit id is "12" wins over a later item with adId 12.
                if (key.equals(String.valueOf(info.getAdId())) || key.equals(info.getAdUnitId()) || key.equals(info.getKey())) {
                    return info;
                }
            }
        }
        return null;
    }

    private List<AdInfo> findByName(String name) {
        List<AdInfo> found = new ArrayList<>();
        synchronized (liveAds) {
            for (AdInfo info : liveAds.values()) {
                // Matches by name or unit id, and TextUtils.equals treats two nulls as equal. The
                // result is a fresh list, so callers may close or remove items while looping.
                if (TextUtils.equals(name, info.getName()) || TextUtils.equals(name, info.getAdUnitId())) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    public AdContent getAdapterFor(AdInfo info) {
        // Null for a null item or for one without self-rendered content.
        return info == null ? null : contents.get(info.getAdId());
    }

    public AdContent fetchAd(String adId) {
        AdInfo info = findAd(adId);
        return info == null ? null : contents.get(info.getAdId());
    }

    /** A host that shows the item's views in the current Activity's ad container. */
    public AdViewHost createAdListener(final AdInfo info) {
        // A host parked by showAd takes priority over a new default one.
        AdViewHost host = info == null ? null : hosts.get(info.getAdId());
        if (host != null) {
            return host;
        }
        return new AdViewHost() {
            @Override
            public Activity getActivity() {
                // Read on each call, so the host follows the current Activity rather than the one
                // active when it was made.
                return getCurrentActivity();
            }

            @Override
            public void onViewEvent(View view, String what) {
                // The event text is used as the container name.
                attachAdToView(view, what);
            }
        };
    }

    /** A self-rendered ad's content is ready: keep it and show it through the provider. */
    public void handleLoadResult(AdContent content, AdProvider provider) {
        // Content without an owning item is ignored.
        if (content == null || content.getController() == null) {
            return;
        }
        AdInfo info = content.getController();
        // The item is registered and its content kept before showing, so getAdapterFor finds the
        // content during the dispatcher's show.
        registerAdInfo(info);
        contents.put(info.getAdId(), content);
        showAd(info, provider);
    }

    /** Shows a ready item through its handler, or has it loaded first (showWaiting shows it once ready). */
    public void showAd(AdInfo info, AdViewHost host) {
        registerAdInfo(info);
        // The host is parked first, even when no dispatcher is set.
        if (host != null) {
            hosts.put(info.getAdId(), host);
        }
        if (dispatcher == null) {
            Log.w(TAG, "no ad dispatcher for " + info.getLogPrefix());
            return;
        }
        // READY and LOADED both count as showable. createAdListener returns the parked host if one
        // was given, and the host is unparked after showing. Any other state, such as IDLE or
        // FAILED, triggers a load and leaves the host parked for showWaiting.
        if (info.getState() == AdInfo.STATE_READY || info.getState() == AdInfo.STATE_LOADED) {
            dispatcher.showAd(info, createAdListener(info));
            hosts.remove(info.getAdId());
        } else {
            dispatcher.loadAd(info);
        }
    }

    /** A ready item whose host waits (kept by showAd while the item loaded) is shown now. */
    public void showWaiting(AdInfo info) {
        // Removed before use, so each parked host is shown at most once; nothing happens if none
        // is parked.
        AdViewHost host = hosts.remove(info.getAdId());
        if (host != null && dispatcher != null) {
            dispatcher.showAd(info, host);
        }
    }

    public void requestAd(String tag) {
        if (resultHandler != null) {
            resultHandler.requestAd(tag);
        }
    }

    /** Cancels the items of this name that are still loading. */
    public void checkAd(String name) {
        for (AdInfo info : findByName(name)) {
            // Only LOADING items are closed; other items of that name are left as they are.
            if (info.getState() == AdInfo.STATE_LOADING) {
                closeItem(info);
            }
        }
    }

    public void closeAd(String name) {
        for (AdInfo info : findByName(name)) {
            closeItem(info);
        }
    }

    private void closeItem(AdInfo info) {
        if (dispatcher != null) {
            // The dispatcher closes first, then the item reports its own close unless it is
            // already closed or destroyed.
            dispatcher.closeAd(info);
        }
        info.notifyClosed();
    }

    public void removeAd(String name) {
        for (AdInfo info : findByName(name)) {
            if (dispatcher != null) {
                // The fresh list from findByName keeps this loop valid while markDestroyed removes
                // items from the live map.
                dispatcher.destroyAd(info);
            }
            info.markDestroyed();
        }
    }

    public void registerAd(String name) {
        registeredAds.add(name);
    }

    public void onAdStatus(String name) {
        registeredAds.remove(name);
    }

    public boolean isRegistered(String name) {
        return registeredAds.contains(name);
    }

    /** Progress of an ad (percent), passed on as status 3. */
    public void onAdProgress(String name, int percent) {
        adValues.put(name, percent);
        // 3 is the status code for progress; a handler without StatusSink gets nothing beyond the
        // stored value.
        if (resultHandler instanceof StatusSink) {
            ((StatusSink) resultHandler).notifyStatus(3, percent);
        }
    }

    /** Sets a value of the named ad (0 when the flag is off); items of that name get it as a parameter. */
    public void updateAd(String name, boolean flag, int value) {
        // Example: flag false with value 5 stores 0. The ad name itself is the parameter key, so
        // each matching item gets that name mapped to "0".
        int v = flag ? value : 0;
        adValues.put(name, v);
        for (AdInfo info : findByName(name)) {
            info.putExtra(name, String.valueOf(v));
        }
    }

    /** How many live items of this type are ready to show. */
    public int getAdType(int type) {
        int count = 0;
        synchronized (liveAds) {
            for (AdInfo info : liveAds.values()) {
                // Compares the decimal text with the type parameter exactly, so type 2 counts "2"
                // but not " 2". Only READY or LOADED items count.
                if (String.valueOf(type).equals(info.getType())
                        && (info.getState() == AdInfo.STATE_READY || info.getState() == AdInfo.STATE_LOADED)) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean applyConfig(ConfigStore configStore) {
        // A store with null values is refused and the previous config is kept.
        if (configStore == null || configStore.values == null) {
            return false;
        }
        this.config = configStore;
        return true;
    }

    public ConfigStore getConfig() {
        return config;
    }

    /** Hands an item's report to the result handler's event path. */
    public void reportEvent(AdInfo info) {
        // Ignored for a null item or when no handler is set.
        if (info != null && resultHandler != null) {
            resultHandler.handleAdEvent(info);
        }
    }

    /** Optional status channel of the result handler (AdController.notifyStatus). */
    public interface StatusSink {
        void notifyStatus(int status, int progress);
    }

    /** No timeout is armed on this side; kept for the views that stop one. */
    public void cancelTimeout(AdInfo info) {
    }
}
