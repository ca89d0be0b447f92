/*
 * Routes ad lifecycle events from AdInfo holders to listeners registered in one shared instance.
 * State events (load, show, click, close, reward) go to an AdStateListener looked up first by the
 * holder's hash and then by its key. Display events (reward notice, failure, dismiss) go to an
 * AdDisplayListener looked up by key. Each dispatch method does nothing when no listener matches.
 * Only the close path removes a registration, and it removes only the per-hash one.
 */
package ad.manager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.view.AdContent;
import app.log.singleton.SingletonBase;
import app.ads.util.Log2;

import java.util.HashMap;

/**
 * Registry of ad listeners, looked up by the holder's hash or key
 */
public class AdRegistry extends SingletonBase {

    /**
     * Status listener
     */
    public interface AdStateListener {
        void onLoaded(AdInfo adHolder);

        void onShown(AdInfo adHolder);

        void onClosed(AdInfo adHolder);

        void onClicked(AdInfo adHolder);

        void onRewarded(AdInfo adHolder, EventPayload sdkLog);
    }

    /**
     * Display listener
     */
    public interface AdDisplayListener {
        void onRewardedNotice(AdInfo adHolder);

        void onDismissed();

        void onFailed(AdInfo adHolder, EventPayload sdkLog);
    }

    /**
     * slot pool
     */
    public final HashMap<String, AdDisplayListener> slotsById = new HashMap<>();

    /**
     * Status listener pool
     */
    public final HashMap<String, AdStateListener> listenersByKey = new HashMap<>();
    /**
     * Registrations for single holders, keyed by getHash(). This map is checked before the key
     * map, so a hash entry overrides a key entry for the same holder.
     */
    public final HashMap<Integer, AdStateListener> listenersByHash = new HashMap<>();

    /** Registers a state listener for one holder (by hash) or for all holders of a key. */
    public void addStateListener(AdInfo adHolder, AdStateListener listener) {
        // A later call for the same hash replaces the earlier listener.
        listenersByHash.put(adHolder.getHash(), listener);
    }

    public void addStateListener(String key, AdStateListener listener) {
        // A key listener serves every holder whose getKey matches. It stays registered until
        // replaced, because nothing here removes key entries.
        listenersByKey.put(key, listener);
    }

    /** Registers the display listener of a slot key. */
    public void addSlot(String key, AdDisplayListener listener) {
        // A later call with the same key replaces the earlier display listener.
        slotsById.put(key, listener);
    }

    public static AdRegistry getShared() {
        return (AdRegistry) SingletonBase.getInstance(AdRegistry.class);
    }

    /**
     * Forwards to onLoaded of the state listener that findListener picks, or does nothing if there
     * is none.
     */
    public void notifyDisplayed(AdInfo adHolder) {
        AdStateListener notifier = findListener(adHolder);
        if (notifier != null) {
            notifier.onLoaded(adHolder);
        }
    }

    /**
     * Delivers onClicked to the state listener that findListener picks.
     */
    public void dispatchShow(AdInfo adHolder) {
        final AdStateListener dispatcher = findListener(adHolder);
        if (dispatcher != null) {
            dispatcher.onClicked(adHolder);
        }
    }

    public void notifyReward(AdInfo adHolder, EventPayload data) {
        AdStateListener rewarder = findListener(adHolder);
        if (rewarder != null) {
            rewarder.onRewarded(adHolder, data);
        }
    }

    /**
     * Uses the display listener found by the holder's key and calls its onRewardedNotice.
     */
    public void dispatchLoaded(AdInfo adHolder) {
        AdDisplayListener r = findSlot(adHolder);
        if (r != null) {
            r.onRewardedNotice(adHolder);
        }
    }

    /**
     * Logs, notifies the holder's state listener of the close and drops its hash entry.
     *
     * @param adHolder Ad container used to distinguish ads
     */
    public void registerAd(AdInfo adHolder) {
        // The logged header carries the current number of key listeners.
        String headerStr = HexDecryptUtils.decrypt(new byte[]{}, 117)
                + listenersByKey.size();

        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 107), headerStr);

        // After onClosed the hash registration is dropped, so later events for this holder fall
        // back to a key listener if one exists.
        final AdStateListener adListener = findListener(adHolder);
        if (adListener != null) {
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 60));
            adListener.onClosed(adHolder);
            removeByHash(adHolder);
        }
    }

    /**
     * Calls onShown on the matching state listener and removes no registration.
     */
    public void unregisterAd(AdInfo adHolder) {
        AdStateListener rc = findListener(adHolder);
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 138));
        if (rc != null) {
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 8));
            rc.onShown(adHolder);
        }
    }

    /**
     * Failures go to the display listener of the holder's key, not to a state listener.
     */
    public void dispatchError(AdInfo handler, EventPayload d) {
        AdDisplayListener f = findSlot(handler);
        if (f != null) {
            f.onFailed(handler, d);
        }
    }

    /**
     * Looks up by the raw id string, unlike findSlot, which takes the key from a holder. The entry
     * stays registered after onDismissed.
     */
    public void closeSlot(String id) {
        final AdDisplayListener d = slotsById.get(id);
        if (d != null) {
            d.onDismissed();
        }
    }

    /**
     * Get ad data
     *
     * @param adId Ad ID
     * @return Ad result
     */
    public AdContent lookupAdSpec(String adId) {
        // Only delegates to AdManager, and no registry map is consulted.
        final AdContent object = AdManager.getManager().fetchAd(adId);
        return object;
    }

    /**
     * The hash map wins when it holds h's hash. Otherwise the key map is used whenever it is
     * non-empty and h has a key, even an unregistered one, in which case get returns null.
     * Example: hash 7, key "a", maps {7:L1} and {"a":L2} give L1, and after removeByHash they give
     * L2.
     */
    public final AdStateListener findListener(AdInfo h) {
        if (h == null) return null;
        HashMap<?, AdStateListener> adStroage;
        if (listenersByHash.size() > 0 && listenersByHash.containsKey(h.getHash())) {
            adStroage = listenersByHash;
        } else if (listenersByKey.size() > 0 && !TextUtils.isEmpty(h.getKey())) {
            adStroage = listenersByKey;
        } else {
            return null;
        }
        // Picks the lookup value that matches the chosen map, since the two maps use different key
        // types.
        Object id = listenersByHash == adStroage ? h.getHash() : h.getKey();
        return adStroage.get(id);
    }

    public final void removeByHash(AdInfo h) {
        if (h != null && listenersByHash.size() > 0) {
            // Key registrations for the same holder are left in place.
            listenersByHash.remove(h.getHash());
        }
    }

    public final AdDisplayListener findSlot(AdInfo h) {
        // A holder with a null or empty key never gets a display listener.
        if (h == null || TextUtils.isEmpty(h.getKey())) {
            return null;
        }
        return slotsById.get(h.getKey());
    }
}
