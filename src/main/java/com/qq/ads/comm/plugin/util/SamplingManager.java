/*
 * Decides per id whether this device is in a sample, using a percentage read from settings. It
 * then stores or removes a generated id in shared preferences to match that decision. One lazily
 * created instance is shared.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;

public class SamplingManager {

  /**
   * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
   */
  public static volatile SamplingManager instance;

  public static SamplingManager getInstance() {
    if (instance == null) {
      synchronized (SamplingManager.class) {
        if (instance == null) {
          instance = new SamplingManager();
        }
      }
    }
    return instance;
  }

  public void applySampling(String id) {
    try {
      int chance = AdSdkContext.getInstance().getSettings()
          .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 91), 0);
      // id.hashCode() % 100 lies in -99..99, so its absolute value is 0..99. For example, a hash
      // of -1234 gives 34, which is sampled when chance exceeds 34. A chance of 0, the default,
      // samples nobody; 100 or more samples every non-empty id.
      if (!TextUtils.isEmpty(id)
          && Math.abs(id.hashCode() % 100) < chance) {
        // Each sampled call stores a newly generated id, replacing any stored before.
        saveGeneratedId();
      } else {
        clearSampledValue();
      }
    } catch (Exception e) {
      Logger2
          .debug(HexDecryptUtils.decrypt(new byte[]{},
              253) + e
              .getMessage(), new Object[0]);
    }
  }

  private void clearSampledValue() {
    Context context = AdSdkContext.getInstance().getContext();
    SharedPreferences sp = context.getApplicationContext()
        .getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 244),
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(HexDecryptUtils.decrypt(new byte[]{}, 123));
    // apply() writes in the background, so the removal may not be on disk yet when this returns.
    editor.apply();
  }

  private void saveGeneratedId() {
    Context context = AdSdkContext.getInstance().getContext();
    SharedPreferences sp = context.getApplicationContext()
        .getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 124),
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    String sampledId = IdGenerator.generate();
    editor.putString(HexDecryptUtils.decrypt(new byte[]{}, 35),
        sampledId);
    editor.apply();
  }

}
