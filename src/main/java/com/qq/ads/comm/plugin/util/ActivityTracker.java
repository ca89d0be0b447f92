/*
 * Keeps, for each task, the latest lifecycle state of every activity, acting as an
 * Application.ActivityLifecycleCallbacks. Each task id maps to a LinkedHashMap keyed by activity
 * hashCode, so entries stay in first-insertion order and later state updates keep their position.
 * onActivityCreated reads the task's most recently inserted entry to drop one left by a
 * configuration change, or to remember the new activity when that entry is stopped.
 * onActivityDestroyed removes or marks the entry. A single shared instance comes from getInstance.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

// States per activity: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed for a configuration change.
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile ActivityTracker sInstance;
    /**
     * hashCode of an activity created while the task's last tracked entry was stopped; 0 once that
     * activity is destroyed or before any such case.
     */
    public int stoppedActivityId;
    /**
     * Task id to (activity hashCode to state) maps; an entry appears the first time any activity
     * of that task is looked up.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<>();

    /**
     * Creates and stores an empty map on first use, so callers never get null.
     */
    private LinkedHashMap<Integer, Integer> getStateMap(Activity activity) {
        LinkedHashMap<Integer, Integer> states = taskStates.get(activity.getTaskId());
        if (states != null) {
            return states;
        }
        states = new LinkedHashMap<Integer, Integer>();
        taskStates.put(activity.getTaskId(), states);
        return states;
    }

    /**
     * Re-putting an existing key updates the state but keeps its place in insertion order, which
     * getLastState depends on.
     */
    private void recordState(Activity activity, int state) {
        getStateMap(activity).put(Integer.valueOf(activity.hashCode()), Integer.valueOf(state));
    }

    private void recordEvent(Activity activity, String event) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Example: activity A reaches 5 (stopped), then B is created in the same task; the last
        // entry is A with 5, so B's hashCode becomes stoppedActivityId.
        Map.Entry<Integer, Integer> last = getLastState(activity);
        if (last != null) {
            // A rotated activity left state 6 on destroy; its replacement's creation removes that
            // stale entry before recording itself as 1.
            if (last.getValue().intValue() == 6) {
                getStateMap(activity).remove(last.getKey());
            } else if (last.getValue().intValue() == 5) {
                stoppedActivityId = activity.hashCode();
            }
        }
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 122));
        recordState(activity, 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroy for a configuration change keeps the entry, marked 6, so the next
        // onActivityCreated can find and drop it; any other destroy removes the entry at once.
        if (activity.isChangingConfigurations()) {
            recordState(activity, 6);
        } else {
            getStateMap(activity).remove(Integer.valueOf(activity.hashCode()));
        }
        // Clears the remembered id once that activity is gone.
        if (activity.hashCode() == this.stoppedActivityId) {
            this.stoppedActivityId = 0;
        }
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 141));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 195));
        recordState(activity, 4);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 8));
        recordState(activity, 3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 153));
        recordState(activity, 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 192));
        recordState(activity, 5);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static ActivityTracker getInstance() {
        if (sInstance == null) {
            synchronized (ActivityTracker.class) {
                if (sInstance == null) {
                    sInstance = new ActivityTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Walks the whole map because LinkedHashMap exposes no direct last entry; returns null for a
     * task with no tracked activities.
     */
    private Map.Entry<Integer, Integer> getLastState(Activity activity) {
        Map.Entry<Integer, Integer> last = null;
        for (Map.Entry<Integer, Integer> entry : getStateMap(activity).entrySet()) {
            last = entry;
        }
        return last;
    }

    public int getStoppedActivityId() {
        return this.stoppedActivityId;
    }
}
