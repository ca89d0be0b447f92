/*
 * Holds one ad item as a string parameter map plus an id, a lookup key, a life-cycle state, a
 * result code, the last error and a queue of pending events. Items come from the constructor or
 * fromJson and join the manager's live map through prepare or the manager itself. The lifecycle
 * methods change the state and forward each step to the result handler, which is fetched from the
 * AdManager singleton on every call; the step is skipped when no handler is set. Many methods are
 * thin aliases that end in the same few steps. Events are only queued at first and reach the
 * manager when they are flushed.
 */
package ad.manager;

import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One ad item: its parameters (from the ad list that native code hands out, or from the
 * caller's map), its state, and the callbacks that tell AdController how it goes.
 * The same holder is passed through AdManager, the per-type handlers (app.ad.fullscreen),
 * the native ad views and the slot/listener registries.
 */
public class AdInfo {
    private static final String TAG = "AdInfo";

    /**
     * The state values follow the order of an item's life, but they are plain ints and setState
     * accepts any of them, so no transition is checked apart from the guards below.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_CLOSED = 5;
    public static final int STATE_FAILED = 6;
    public static final int STATE_DESTROYED = 7;

    /** Source type of an ad that the app's own (primary) source delivers. */
    public static final int PRIMARY_SOURCE_TYPE = 1;

    /** Keys of the parameter map. The first four are the keys SyncManager.reportEvent writes. */
    public static final String KEY_TYPE = Base64DecryptUtils.decrypt(new byte[]{}, 89);
    public static final String KEY_APP_ID = HexDecryptUtils.decrypt(new byte[]{}, 110);
    public static final String KEY_UNIT_ID = Base64DecryptUtils.decrypt(new byte[]{}, 254);
    public static final String KEY_TARGET_ID = Base64DecryptUtils.decrypt(new byte[]{}, 12);
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_SLOT_INDEX = "index";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_POSITION = "position";
    public static final String KEY_DISPLAY_TYPE = "displayType";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_LAYOUT_TYPE = "layoutType";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_FULL_SCREEN = "fullScreen";

    /** Kinds of events reported for an ad that is known only by its id or unit id. */
    public enum AdCallbackType {
        ERROR, SHOW, SHOWN, CLICK, DISMISS, IMPRESSION, SPLASH
    }

    /**
     * Process-wide source of ids for items without a usable id parameter. It starts at 1 and is
     * atomic, so items built on different threads get distinct numbers.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * Never null after construction. The caller's map is stored as given, not copied, so later
     * changes made on either side are shared.
     */
    private final HashMap<String, String> params;
    /**
     * Holds the original JSON text when the item was built by fromJson, and is null otherwise.
     */
    private String rawData;
    private int adId;
    /**
     * Lookup key for AdManager.findAd. It is taken from the unit id at construction and only
     * setAdKey changes it, so later unit-id updates in params do not move it.
     */
    private String adKey;
    private int state = STATE_IDLE;
    /**
     * 0 after prepare, and 1 once markSuccess has run.
     */
    private int resultCode;
    /**
     * Payload of the most recent reportError; prepare clears it.
     */
    private EventPayload lastError;
    /**
     * Queued {event, value} pairs in call order, waiting for flushEvents.
     */
    private final List<String[]> pendingEvents = new ArrayList<>();

    public AdInfo() {
        this(new HashMap<String, String>());
    }

    public AdInfo(HashMap<String, String> params) {
        // A null map is replaced so that every getter can read params without a null check.
        this.params = params == null ? new HashMap<String, String>() : params;
        String id = this.params.get(KEY_ID);
        // A missing, blank, non-numeric or zero id gives 0 here. For example, an id parameter of
        // "42" gives adId 42, while "abc" falls through to the counter.
        this.adId = parseInt(id, 0);
        if (this.adId == 0) {
            this.adId = NEXT_ID.getAndIncrement();
        }
        this.adKey = getAdUnitId();
    }

    /** Builds an item from one JSON object of the native ad list; its fields become the parameters. */
    public static AdInfo fromJson(JSONObject json) {
        // optString turns every value into text, so numbers, booleans and nested objects all
        // become strings.
        HashMap<String, String> map = new HashMap<>();
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        AdInfo info = new AdInfo(map);
        // Kept so that getRawData returns the exact text received rather than a re-encoding of the
        // string map.
        info.rawData = json.toString();
        return info;
    }

    /**
     * Trims before parsing, so " 5 " gives 5; null, empty or non-numeric text gives def instead of
     * throwing.
     */
    private static int parseInt(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- parameters ----

    public void putExtra(String key, String value) {
        // Overwrites any earlier value for the key. Writing KEY_ID here does not change adId; only
        // setRawAdId does that.
        params.put(key, value);
    }

    public String getExtra(String key) {
        return params.get(key);
    }

    public String getStringParam(String key) {
        return getExtra(key);
    }

    public int getIntParam(String key) {
        return parseInt(params.get(key), 0);
    }

    public String getRawData() {
        // Without stored text the string map is encoded, so every value appears as a JSON string,
        // e.g. {"id":"7"}.
        return rawData != null ? rawData : new JSONObject(params).toString();
    }

    // ---- ids and names ----

    public int getAdId() {
        return adId;
    }

    public int getId() {
        return adId;
    }

    public void setRawAdId(String rawAdId) {
        // Only a nonzero numeric id replaces adId: "15" sets 15, while "x" or "0" leaves adId as
        // it was. The parameter is written in every case.
        int id = parseInt(rawAdId, 0);
        if (id != 0) {
            adId = id;
        }
        params.put(KEY_ID, rawAdId);
    }

    /** Key of the listener registry (AdRegistry) for this item. */
    public int getHash() {
        return adId;
    }

    public String getKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getType() {
        return params.get(KEY_TYPE);
    }

    public String getAdType() {
        // Falls back to the KEY_TYPE parameter when no adType is set, and is null if neither is
        // present.
        String adType = params.get(KEY_AD_TYPE);
        return adType != null ? adType : getType();
    }

    public String getName() {
        return params.get(KEY_NAME);
    }

    public String getNetwork() {
        // Returns an empty string, never null, when the parameter is missing; getAlias,
        // getDisplayType and getOpenType follow the same rule.
        String network = params.get(KEY_NETWORK);
        return network == null ? "" : network;
    }

    public String getAlias() {
        String alias = params.get(KEY_ALIAS);
        return alias == null ? "" : alias;
    }

    public String getAppId() {
        return params.get(KEY_APP_ID);
    }

    public String getTargetId() {
        return params.get(KEY_TARGET_ID);
    }

    public String getChannel() {
        return params.get(KEY_CHANNEL);
    }

    public String getPlatform() {
        return params.get(KEY_PLATFORM);
    }

    public String getPosition() {
        return params.get(KEY_POSITION);
    }

    public String getDisplayType() {
        String type = params.get(KEY_DISPLAY_TYPE);
        return type == null ? "" : type;
    }

    public String getOpenType() {
        String type = params.get(KEY_OPEN_TYPE);
        return type == null ? "" : type;
    }

    public int getLayoutType() {
        // Gives 0 when the value is missing or non-numeric; the slot id and slot index getters
        // behave the same way.
        return getIntParam(KEY_LAYOUT_TYPE);
    }

    public int getSlotId() {
        return getIntParam(KEY_SLOT_ID);
    }

    public int getSlotIndex() {
        return getIntParam(KEY_SLOT_INDEX);
    }

    /** The network's ad unit (placement) id of this item. */
    public String getAdUnitId() {
        return params.get(KEY_UNIT_ID);
    }

    public String getUnitId() {
        return getAdUnitId();
    }

    public String getPlacementId() {
        return getAdUnitId();
    }

    public String getPlacement() {
        return getAdUnitId();
    }

    public String getAdKey() {
        return adKey;
    }

    public String getLogPrefix() {
        // For example, adType "2" and id 7 give "[2/7] "; with neither adType nor type set the
        // text reads "[null/7] ".
        return "[" + getAdType() + "/" + adId + "] ";
    }

    public boolean isFullScreen() {
        // True only for the text "true" in any letter case; a missing value or any other text
        // gives false.
        return Boolean.parseBoolean(params.get(KEY_FULL_SCREEN));
    }

    public boolean isPrimaryMode() {
        // True when sourceType parses to 1, so both "1" and " 1" count.
        return getIntParam(KEY_SOURCE_TYPE) == PRIMARY_SOURCE_TYPE;
    }

    /** Whether {@code other} is this same ad item. */
    public boolean matches(AdInfo other) {
        // Compares ids, not parameters, so two separate holders with the same adId match.
        return other != null && (other == this || other.adId == adId);
    }

    // ---- state ----

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatusCode() {
        return state;
    }

    public int getResultCode() {
        return resultCode;
    }

    public EventPayload getLastError() {
        return lastError;
    }

    /** Where this item's results go (AdController, once registered with AdManager). */
    private static AdManager.ResultHandler results() {
        // Looked up on each call, so a handler that is set or replaced later takes effect at once.
        // Callers still check for null because none may be set yet.
        return AdManager.getManager().getResultHandler();
    }

    private void changeState(int newState) {
        // The state is stored before the handler runs, so handleAdEvent already sees the new
        // value. With no handler, only the state changes.
        state = newState;
        if (results() != null) {
            results().handleAdEvent(this);
        }
    }

    // ---- lifecycle ----

    public void prepare() {
        // Resets the result fields so a reused item starts a fresh round, then registers it under
        // its adId, replacing any live item with the same id.
        state = STATE_IDLE;
        resultCode = 0;
        lastError = null;
        AdManager.getManager().registerAdInfo(this);
    }

    public void initView() {
        // Only an idle item moves to READY, and no handler is told; any other state is left alone.
        if (state == STATE_IDLE) {
            state = STATE_READY;
        }
    }

    public void startLoad() {
        changeState(STATE_LOADING);
    }

    public void reloadAd() {
        startLoad();
    }

    public void markLoaded() {
        changeState(STATE_LOADED);
    }

    public void onLoaded() {
        markLoaded();
    }

    public void notifyLoaded() {
        // Sets READY rather than LOADED and tells the handler. It then lets the manager show the
        // item at once if showAd parked a host for it while it loaded.
        state = STATE_READY;
        if (results() != null) {
            results().notifyAdLoaded(this);
        }
        AdManager.getManager().showWaiting(this);
    }

    public void notifyReady() {
        notifyLoaded();
    }

    public void markShown() {
        // Makes two handler calls in this order: notifyAdBegin, then handleAdShow. There is no
        // guard, so each call reports again.
        state = STATE_SHOWN;
        if (results() != null) {
            results().notifyAdBegin(this);
            results().handleAdShow(this);
        }
    }

    public void onShow() {
        // markShown sets SHOWN, so the notifyShown that follows finds the item already shown and
        // adds no second report.
        markShown();
        notifyShown();
    }

    public void notifyShown() {
        // Repeated shown reports count once: only the first call made from another state reaches
        // markShown.
        if (state != STATE_SHOWN) {
            markShown();
        }
    }

    public void markClicked() {
        // Forwarded to handleAdFinished; the state is left as it is.
        if (results() != null) {
            results().handleAdFinished(this);
        }
    }

    public void onClick() {
        markClicked();
    }

    public void notifyClicked() {
        markClicked();
    }

    /** The ad was watched to the end (reward earned / play complete). */
    public void markSuccess() {
        // The result code is set before onAdClosed runs, so the handler reads 1 from
        // getResultCode. The state is not changed here.
        resultCode = 1;
        if (results() != null) {
            results().onAdClosed(this);
        }
    }

    public void notifyClosed() {
        // Closing twice, or closing a destroyed item, reports nothing. close, complete and
        // markFinished all pass through this guard.
        if (state == STATE_CLOSED || state == STATE_DESTROYED) {
            return;
        }
        changeState(STATE_CLOSED);
    }

    public void close() {
        notifyClosed();
    }

    public void complete() {
        notifyClosed();
    }

    public void markFinished() {
        notifyClosed();
    }

    public void closeChild(AdInfo child) {
        // A null child, or the item itself, is ignored.
        if (child != null && child != this) {
            child.notifyClosed();
        }
    }

    public void stopTimeout() {
        AdManager.getManager().cancelTimeout(this);
    }

    public void cancelReflectiveCheck() {
        AdManager.getManager().cancelTimeout(this);
    }

    public void markDestroyed() {
        // Removes the item from the live map together with its kept content and parked host; no
        // handler is told.
        state = STATE_DESTROYED;
        AdManager.getManager().unregisterAdInfo(this);
    }

    public void destroy() {
        markDestroyed();
    }

    public void release() {
        // Drops queued events without sending them.
        pendingEvents.clear();
    }

    // ---- failures ----

    /**
     * Reports a failure. While loading it is a load failure (slots and registry are told),
     * afterwards a show failure (native code is told).
     */
    public void reportError(String code, String message, String errorCode, String detail) {
        // The details are stored first, so getLastError matches the payload the handler receives.
        lastError = new EventPayload(code, message, errorCode, detail);
        int previous = state;
        state = STATE_FAILED;
        // The state before the failure picks the path. LOADING or IDLE goes to handleAdResult,
        // while READY, SHOWN or an earlier FAILED goes to handleAdFailure. In both cases the state
        // is already FAILED when the handler runs.
        if (previous == STATE_LOADING || previous == STATE_IDLE) {
            if (results() != null) {
            results().handleAdResult(this, lastError);
        }
        } else {
            if (results() != null) {
            results().handleAdFailure(this, lastError);
        }
        }
    }

    public void reportFailure(String code, String message, String errorCode, String detail) {
        reportError(code, message, errorCode, detail);
    }

    public void reportLoadFailure(String code, String message, String errorCode, String detail) {
        reportError(code, message, errorCode, detail);
    }

    public void failLoad(String code, String message, String errorCode, String detail) {
        reportError(code, message, errorCode, detail);
    }

    public void fail(String code, String message, String errorCode, String detail) {
        reportError(code, message, errorCode, detail);
    }

    public void fail(String code, String message) {
        reportError(code, message, "", "");
    }

    public void notifyResult(String code, String message, String errorCode, String detail) {
        reportError(code, message, errorCode, detail);
    }

    // ---- events ----

    /** Queues an event of this ad; flushEvents hands the queue to AdManager. */
    public void reportEvent(String event, String value) {
        // Only queues the event; nothing leaves until flushEvents runs.
        pendingEvents.add(new String[]{event, value});
    }

    public void trackEvent(String event, String value) {
        // Queues and then flushes, so this event and any earlier queued ones are sent together.
        reportEvent(event, value);
        flushEvents();
    }

    public void recordEvent(String event, String value) {
        reportEvent(event, value);
        flushEvents();
    }

    public void flushEvents() {
        // An empty queue sends nothing, so a second flush in a row reports nothing.
        if (pendingEvents.isEmpty()) {
            return;
        }
        // Each pair becomes a parameter in queue order, so a key queued twice keeps its later
        // value: ("step","1") then ("step","2") leaves "2".
        for (String[] event : pendingEvents) {
            putExtra(event[0], event[1]);
        }
        // The queue is cleared before the manager call, so the same pairs are never applied or
        // reported twice.
        pendingEvents.clear();
        AdManager.getManager().reportEvent(this);
    }

    /**
     * Reports an event of an ad that is known only by its id or unit id: the live item with that
     * id is told, otherwise the event is logged.
     */
    public static void dispatchCallback(String tag, AdCallbackType type, String adIdOrUnit) {
        // Matches the text against each live item's decimal id, unit id or key; "7" finds the item
        // with adId 7.
        AdInfo info = AdManager.getManager().findAd(adIdOrUnit);
        if (info == null) {
            Log.d(TAG, tag + " " + type + " " + adIdOrUnit);
            return;
        }
        switch (type) {
            case ERROR:
                // The tag becomes the error code and "ERROR" the message; the error code and
                // detail are empty.
                info.reportError(tag, String.valueOf(type), "", "");
                break;
            case SHOW:
            case IMPRESSION:
                // SHOW and IMPRESSION report even when the item is already shown, unlike SHOWN
                // below.
                info.markShown();
                break;
            case SHOWN:
                info.notifyShown();
                break;
            case CLICK:
                info.notifyClicked();
                break;
            case DISMISS:
            case SPLASH:
            // DISMISS, SPLASH and any other type close the item, subject to the guard in
            // notifyClosed.
            default:
                info.notifyClosed();
                break;
        }
    }

    public static void reportEvent(String tag, AdCallbackType type, int adId) {
        dispatchCallback(tag, type, String.valueOf(adId));
    }
}
