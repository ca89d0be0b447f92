/*
 * Keeps a map of ActivityTimer instances, seeded with one timer under key 0, and passes each
 * lifecycle call on to every timer in it. startAll, pauseAll, stopAll and onActivityDestroy walk
 * the map values and call startTiming, onPause, onStop or onResume on each timer. The class also
 * forwards events to StatsService and persists the active flag through MmkvStore.
 */
package app.analytics.prefs;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.config.json.SplashConfig;
import app.log.singleton.SingletonBase;
import app.stats.event.StatsService;

import java.util.HashMap;
import java.util.Iterator;

public class ActivityTimerManager extends SingletonBase {
    /**
     * The constructor inserts the only entry shown, so each lifecycle call reaches a single timer
     * unless callers add more through this public map.
     */
    public final HashMap<Integer, ActivityTimer> timers;

    public ActivityTimerManager() {
        this.timers = new HashMap<>();
        this.timers.put(0, new ActivityTimer());
        new HashMap();
        new HashMap();
    }

    public static ActivityTimerManager getManager() {
        // TrackingManager reaches the timers only through this accessor, casting whatever
        // SingletonBase returns for this class.
        return (ActivityTimerManager) SingletonBase.getInstance(ActivityTimerManager.class);
    }

    public void event(String event, HashMap<String, String> eventValues) {
        StatsService.getInstance().trackEvent(event, eventValues);
    }

    public void saveActiveFlag(int flag) {
        // TrackingManager calls this both from setActiveFlag and after parsing a configured flag
        // in getActiveFlag.
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 224), flag);
    }

    public void startAll() {
        // The size check only skips creating an iterator; an empty map would do nothing in the
        // loop anyway.
        if (this.timers.size() > 0) {
            Iterator it = this.timers.values().iterator();
            while (it.hasNext()) {
                ((ActivityTimer) it.next()).startTiming();
            }
        }
    }

    public void onActivityDestroy(Activity activity) {
        // Acts only when the activity's local class name equals the configured app key; a null
        // activity or an empty map skips the loop.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getAppKey()) && this.timers.size() > 0) {
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 13));
            Iterator it = this.timers.values().iterator();
            while (it.hasNext()) {
                ((ActivityTimer) it.next()).onResume();
            }
        }
    }

    public void stopAll() {
        if (this.timers.size() > 0) {
            Iterator it = this.timers.values().iterator();
            while (it.hasNext()) {
                ((ActivityTimer) it.next()).onStop();
            }
        }
    }

    public void pauseAll() {
        if (this.timers.size() > 0) {
            Iterator it = this.timers.values().iterator();
            while (it.hasNext()) {
                ((ActivityTimer) it.next()).onPause();
            }
        }
    }

    public void init() {
        // Reached from TrackingManager.init, which returns early on any call after the first.
        StatsService.getInstance().run();
    }
}
