/*
 * Lazy singleton that forwards event recording, the tracked-event list and the listener to the
 * StatsDispatcher singleton. Its getters read MmkvStore values stored under a fixed prefix plus
 * the given key, and each getter has its own prefix and default.
 */
package app.analytics.prefs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class PrefsCache {
    /**
     * Public, so it can be assigned directly and bypass getInstance.
     */
    public static PrefsCache instance;

    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> params);
    }

    public static PrefsCache getInstance() {
        if (instance == null) {
            instance = new PrefsCache();
        }
        return instance;
    }

    public void recordEvent(String event, HashMap<String, String> params) {
        StatsDispatcher.getInstance().handleEvent(event, params);
    }

    public long getLongPref(String key) {
        // The default of -1 tells an unset key apart from a stored 0; the int getters default to 0
        // and the boolean getter to false.
        return MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 64) + key, -1L);
    }

    public int getIntPref(String name) {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 77) + name, 0);
    }

    public boolean getBooleanPref(String key) {
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 62) + key, false);
    }



    public int getCount(String adPageType) {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 172) + adPageType, 0);
    }

    public void removeKeys(ArrayList<String> list) {
        // Hands the list to StatsDispatcher.setTrackedEvents; this method deletes no MmkvStore
        // entries itself.
        StatsDispatcher.getInstance().setTrackedEvents(list);
    }

    public void addListener(EventListener eventListener) {
        StatsDispatcher.getInstance().setListener(eventListener);
    }
}
