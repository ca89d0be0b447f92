/*
 * Looks up an integer ad setting for a product type. Three groups of product types each map to
 * their own settings scope, and the key is read from that scope through the shared AdSdkContext
 * settings, with 50 as the fallback.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.core.AdSdkContext;

public class AdConfigUtils {
  public static int getAdConfigValue(AdProductType type,
                                     String adConfigKey) {
    String settingKey;
    switch (type) {
      case EXPRESS2:
      case NATIVEUNIFIEDAD:
      case NATIVEEXPRESSAD:
        settingKey = Base64DecryptUtils.decrypt(new byte[]{},
            52);
        break;
      case INTERSTITIAL3:
      case UNIFIED_INTERSTITIAL:
        settingKey = Base64DecryptUtils.decrypt(new byte[]{}, 0);
        break;
      case Banner2:
      case UNIFIED_BANNER:
        settingKey = HexDecryptUtils.decrypt(new byte[]{}, 57);
        break;
      // Any other product type skips the settings lookup and gets the same default of 50.
      default:
        return 50;
    }
    return AdSdkContext.getInstance().getSettings().getScopedInt(settingKey, adConfigKey, 50);
  }
}
