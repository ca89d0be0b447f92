/*
 * Follows the device's physical rotation and requests matching activity orientations, coordinating
 * sensor-driven switches with manual toggles. The constructor builds an OrientationEventListener
 * that does nothing until setEnabled(true). On each reading, the listener acts only when a system
 * setting equals 1. It sorts the angle into portrait, landscape or reverse landscape, informs the
 * callback, and requests that orientation on the weakly held activity. toggleOrientation flips
 * between portrait and landscape and sets manualMode, which holds off sensor-driven switches until
 * a matching reading clears it. release stops the listener and drops the activity.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public class OrientationHelper {

  public WeakReference<Activity> activityRef;
  public OrientationEventListener orientationListener;

  public OrientationCallback callback;

  // 是否由 toggleOrientation 手动切换了方向
  public boolean manualMode;

  /**
   * Records the last setEnabled value; the listener itself never reads it.
   */
  public boolean enabled;

  public int orientationState; //0为竖屏，1为横屏1，2为横屏2
  public int lastTarget; //0为横屏，1为竖屏
  // 手动切换到横屏后，设备是否已转到横屏
  public boolean reverseLandscape;
  // 手动切换到竖屏后，设备是否已转到竖屏
  public boolean reversePortrait;


  public OrientationHelper(Activity activity) {
    activityRef = new WeakReference<>(activity);
    // The listener gets the application context, and the activity is reached only through
    // activityRef.
    initListener(activity.getApplicationContext());
  }

  private void initListener(final Context context) {
    if (orientationListener == null) {
      orientationListener = new OrientationEventListener(context) {
        @Override
        public void onOrientationChanged(int orientation) {
          // The setting is read on every reading, so changing it takes effect without re-enabling.
          // Any value other than 1, or a missing setting (default 0), makes the reading be
          // ignored.
          boolean isOpen =
              Settings.System
                  .getInt(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 209), 0) == 1;
          if (isOpen) {
            // The portrait band wraps around zero: 0–30 or 330 and above. An unknown orientation
            // (-1), or a reading between bands such as 45 or 200, falls through to the final else
            // and changes nothing.
            if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
              // After a manual switch to landscape (state 1, reverseLandscape false), a portrait
              // reading is ignored. Otherwise the reading only ends manual mode and records
              // portrait, without requesting an orientation.
              if (manualMode) {
                if (orientationState > 0 && !reverseLandscape) {
                  return;
                }
                reversePortrait = true;
                manualMode = false;
                orientationState = 0;
                return;
              }
              // Already portrait, so the callback does not fire again on every reading in this
              // band.
              if (orientationState <= 0) {
                return;
              }
              lastTarget = 1;
              if (callback != null) {
                callback.onPortrait();
              }
              if (activityRef == null) {
                return;
              }
              // The callback has already fired, but orientationState changes only while the
              // activity is alive. A collected activity therefore leaves the state as it was, and
              // the callback fires again on later readings.
              if (activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationState = 0;
              }
            } else if (orientation >= 240 && orientation <= 300) {// 横屏
              if (manualMode) {
                // In manual mode, a landscape reading ends manual mode only if the toggled state
                // is 1 or reversePortrait is set.
                if ((orientationState != 1) && !reversePortrait) {
                  return;
                }
                reverseLandscape = true;
                manualMode = false;
                orientationState = 1;
                return;
              }
              if (orientationState == 1) {
                return;
              }
              lastTarget = 0;
              if (callback != null) {
                callback.onLandscape();
              }
              if (activityRef == null) {
                return;
              }
              if (activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientationState = 1;
              }
            } else if (orientation > 60 && orientation < 120) {// 反向横屏
              if (manualMode) {
                if ((orientationState != 2) && !reversePortrait) {
                  return;
                }
                reverseLandscape = true;
                manualMode = false;
                orientationState = 2;
                return;
              }
              if (orientationState == 2) {
                return;
              }
              lastTarget = 0;
              if (callback != null) {
                callback.onReverseLandscape();
              }
              if (activityRef == null) {
                return;
              }
              if (activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                orientationState = 2;
              }
            } else {
              return;
            }
            manualMode = false;
          }
        }
      };
    }
  }

  public void release() {
    if (orientationListener != null) {
      orientationListener.disable();
      // After release, toggleOrientation logs and returns, and listener readings stop at the
      // activityRef null check.
      activityRef = null;
    }
  }

  public void setCallback(OrientationCallback callback) {
    this.callback = callback;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (enabled) {
      // The listener is created in the constructor, so it is never null here.
      orientationListener.enable();
    } else {
      orientationListener.disable();
    }
  }

  public void toggleOrientation() {
    if (activityRef == null) {
      Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 56));
      return;
    }
    manualMode = true;
    // Any state other than portrait, including reverse landscape (2), toggles to portrait.
    if (orientationState == 0) {
      if (activityRef != null && activityRef.get() != null) {
        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (callback != null) {
          callback.onLandscape();
        }
        orientationState = 1;
        // Clearing the flag makes the listener ignore portrait readings until a landscape reading
        // ends manual mode.
        reverseLandscape = false;
      }
    } else {
      if (activityRef != null && activityRef.get() != null) {
        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (callback != null) {
          callback.onPortrait();
        }
        orientationState = 0;
        reversePortrait = false;
      }
    }
  }

  public interface OrientationCallback {

    void onPortrait();

    void onLandscape();

    void onReverseLandscape();
  }
}
