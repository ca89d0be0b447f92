/*
 * Keeps an activity from rotating while it is shown and then puts back the orientation it asked
 * for. lockOrientation acts only when the activity requests one of the orientations in
 * lockedOrientations. It pins the activity to the fixed portrait or landscape value that matches
 * the current configuration and display rotation. It also stores the earlier request in
 * savedOrientations, which unlockOrientation replays and then empties. The "Safely" variants log
 * an IllegalStateException instead of throwing it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityOrientationLocker {
    /**
     * Requested-orientation values that follow the sensor or the user, so the screen can still
     * turn while shown; it is built once in the static block and cannot be modified.
     */
    public static final Set<Integer> lockedOrientations;
    /**
     * Maps each locked activity to the orientation it requested before locking; weak keys let an
     * activity that is no longer referenced drop out even without an unlock.
     */
    public Map<Activity, Integer> savedOrientations;

    public ActivityOrientationLocker() {
        this.savedOrientations = new WeakHashMap(1);
    }

    private boolean supportsOrientationLock() {
        // Above API 8 the reverse portrait and reverse landscape values may be chosen; otherwise
        // only the plain values 0 and 1 are set.
        return Build.VERSION.SDK_INT > 8;
    }

    public void lockOrientationSafely(Activity activity) {
        try {
            this.lockOrientation(activity);
        } catch (IllegalStateException e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 79), e);
        }

    }

    public void unlockOrientationSafely() {
        try {
            this.unlockOrientation();
        } catch (IllegalStateException e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 154), e);
        }

    }

    // Fixes the current orientation and remembers the requested one for later restore.
    public void lockOrientation(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();
        // Locking twice keeps the first saved value, because after one lock the requested
        // orientation is 0, 1, 8 or 9, none of which is in the set.
        if (lockedOrientations.contains(requestedOrientation)) {
            int orientation = activity.getResources().getConfiguration().orientation;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 113) + (orientation == 2 ? HexDecryptUtils.decrypt(new byte[]{}, 51) : HexDecryptUtils.decrypt(new byte[]{}, 177)) + HexDecryptUtils.decrypt(new byte[]{}, 203) + rotation, new Object[0]);
            // Configuration orientation 2 is landscape; for example, rotation 3 (270 degrees)
            // gives 8, reverse landscape, and rotation 0 or 1 gives 0.
            if (orientation == 2) {
                if (this.supportsOrientationLock() && (rotation == 2 || rotation == 3)) {
                    activity.setRequestedOrientation(8);
                } else {
                    activity.setRequestedOrientation(0);
                }
            } else if (this.supportsOrientationLock() && (rotation == 2 || rotation == 1)) {
                activity.setRequestedOrientation(9);
            } else {
                activity.setRequestedOrientation(1);
            }

            this.savedOrientations.put(activity, requestedOrientation);
        }

    }

    public void unlockOrientation() {
        if (this.savedOrientations == null) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 121));
        } else {
            // More than one saved activity is only logged; every entry is still restored.
            if (this.savedOrientations.size() > 1) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 169));
            }

            Iterator iterator = this.savedOrientations.keySet().iterator();

            while(iterator.hasNext()) {
                Activity activity = (Activity)iterator.next();
                if (activity != null) {
                    activity.setRequestedOrientation(this.savedOrientations.get(activity));
                }
            }

            // Clearing afterwards means a second unlock without a new lock changes nothing.
            this.savedOrientations.clear();
        }

    }

    static {
        // On API 18 and above the value 13 is added to the four values every level gets.
        lockedOrientations = Collections.unmodifiableSet(Build.VERSION.SDK_INT >= 18 ? new HashSet(Arrays.asList(new Integer[]{-1, 2, 10, 4, 13})) : new HashSet(Arrays.asList(new Integer[]{-1, 2, 10, 4})));
    }
}
