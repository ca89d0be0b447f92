/*
 * Saves, restores and enters a full-screen presentation for an activity that may host a player.
 * getFullScreenFlags packs three states into a bitmask: player playing or paused, action bar shown
 * or hidden, and window FLAG_FULLSCREEN on or off. applyFullScreenFlags puts them back, so a value
 * saved before enterFullScreen can undo what it did. enterFullScreen forces paused, hidden and
 * full-screen. The Activity is found by unwrapping ContextWrapper chains, and the player through
 * PlayerWrapper.from.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.player.PlayerTransport;
import com.qq.e.comm.plugin.player.PlayerWrapper;

public class FullScreenUtils {

  /**
   * Each state uses two bits, one per value. A state that cannot be read, such as no player or no
   * action bar, sets neither bit, and applyFullScreenFlags then leaves that state untouched.
   */
  private static final int FULLSCREEN_ACTIONBAR_VISIBLE = 0x1;
  private static final int FULLSCREEN_ACTIONBAR_HIDDEN = 0x2;
  private static final int FULLSCREEN_PLAYSTATE_PLAYING = 0x4;
  private static final int FULLSCREEN_PLAYSTATE_PAUSED = 0x8;
  private static final int FULLSCREEN_IMMERSIVE_DISABLED = 0x10;
  private static final int FULLSCREEN_IMMERSIVE_ENABLED = 0x20;

  public static boolean isSdkAtLeast14() {
    return android.os.Build.VERSION.SDK_INT >= 14;
  }

  /**
   * Return the currently activity.
   * If the specified context has an activity, return the activity. Otherwise return null.
   * If the context is an instance of ContextWrapper, {@link ContextWrapper#getBaseContext} will
   * be called recursively to get the activity.
   */
  public static Activity unwrapActivity(Context context) {
    Activity activity = null;
    if (context != null) {
      if (context instanceof Activity) {
        activity = (Activity) context;
      } else if (context instanceof ContextWrapper) {
        activity = unwrapActivity(((ContextWrapper) context).getBaseContext());
      }
    }
    return activity;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static int getFullScreenFlags(Context context) {
    int flags = 0;
    PlayerWrapper playerWrapper = PlayerWrapper.from(context);
    if (playerWrapper != null) {
      if (isStateActive(playerWrapper)) {
        flags |= FULLSCREEN_PLAYSTATE_PLAYING;
      } else {
        flags |= FULLSCREEN_PLAYSTATE_PAUSED;
      }
    }

    Activity activity = unwrapActivity(context);
    if (activity != null) {
      ActionBar actionBar = activity.getActionBar();
      if (actionBar != null) {
        if (actionBar.isShowing()) {
          flags |= FULLSCREEN_ACTIONBAR_VISIBLE;
        } else {
          flags |= FULLSCREEN_ACTIONBAR_HIDDEN;
        }
      }

      WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
      if (attrs != null) {
        // FLAG_FULLSCREEN is a single bit, so a nonzero masked value means the window is full
        // screen.
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
          flags |= FULLSCREEN_IMMERSIVE_ENABLED;
        } else {
          flags |= FULLSCREEN_IMMERSIVE_DISABLED;
        }
      }
    }
    return flags;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void applyFullScreenFlags(Context context, int flags) {
    PlayerWrapper playerWrapper = PlayerWrapper.from(context);
    if (playerWrapper != null) {
      if ((flags & FULLSCREEN_PLAYSTATE_PLAYING) > 0) {
        // Playing
        applyPlaybackState(playerWrapper, true);
      } else if ((flags & FULLSCREEN_PLAYSTATE_PAUSED) > 0) {
        // Paused
        applyPlaybackState(playerWrapper, false);
      }
    }

    Activity activity = unwrapActivity(context);
    if (activity != null) {
      // ActionBar at first
      ActionBar actionBar = activity.getActionBar();
      if (actionBar != null) {
        if ((flags & FULLSCREEN_ACTIONBAR_HIDDEN) > 0) {
          // ActionBar is hidden at prev state, we do the same thing
          actionBar.hide();
        } else if ((flags & FULLSCREEN_ACTIONBAR_VISIBLE) > 0) {
          actionBar.show();
        }
      }

      if ((flags & FULLSCREEN_IMMERSIVE_DISABLED) > 0) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else if ((flags & FULLSCREEN_IMMERSIVE_ENABLED) > 0) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }
  }

  /**
   * Enter fullscreen to do some following work
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void enterFullScreen(Context context) {
    PlayerWrapper playerWrapper = PlayerWrapper.from(context);
    if (playerWrapper != null) {
      // Always pause video if there is a player
      applyPlaybackState(playerWrapper, false);
    }

    Activity activity = unwrapActivity(context);
    if (activity != null) {
      // Hide ActionBar at first
      ActionBar actionBar = activity.getActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }

      // Passing FLAG_FULLSCREEN as both value and mask turns that flag on without touching the
      // window's other flags.
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  /**
   * Auto-play is cleared in both branches before the explicit play or pause. A player without a
   * transport is left as is.
   */
  public static void applyPlaybackState(PlayerWrapper playerWrapper, boolean playing) {
    PlayerTransport transport =
        playerWrapper.getTransport();
    if (transport != null) {
      transport.setAutoPlay(false);
      if (playing) {
        transport.play();
      } else {
        transport.pause();
      }
    }
  }

  /**
   * A missing transport counts as not playing, so getFullScreenFlags records that case as paused.
   */
  public static boolean isStateActive(PlayerWrapper playerWrapper) {
    PlayerTransport transport =
        playerWrapper.getTransport();
    return transport != null && transport.isPlaying();
  }

  /**
   * Returns true only when the named class loads and the API level is at least 14. A missing class
   * gives false. On older API levels the class is still looked up, but the result is false.
   */
  public static boolean isSecondaryClassPresent() {
    String classPath = HexDecryptUtils.decrypt(new byte[]{}, 146);
    try {
      final int SDK_INT = android.os.Build.VERSION.SDK_INT;

      Class.forName(classPath);

      if (SDK_INT >= 14) {
        return true;
      }
    } catch (ClassNotFoundException e) {
    }
    return false;
  }

  /**
   * Same test as isSecondaryClassPresent, for a different class name.
   */
  public static boolean isPrimaryClassPresent() {
    String classPath = HexDecryptUtils.decrypt(new byte[]{}, 204);
    try {
      final int SDK_INT = android.os.Build.VERSION.SDK_INT;

      Class.forName(classPath);

      if (SDK_INT >= 14) {
        return true;
      }
    } catch (ClassNotFoundException e) {
    }
    return false;
  }

}
