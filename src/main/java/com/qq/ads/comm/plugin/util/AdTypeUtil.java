/*
 * Resolves a placement's numeric ad type from settings, mapping large values through the config
 * manager, and derives a name and category tests from that type.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.config.AdConfigManager;
import com.qq.e.comm.plugin.core.AdSdkContext;

import java.util.HashMap;
import java.util.Map;

public class AdTypeUtil {

  public static Map<Integer, String> typeNames;
  /**
   * Overwritten by every getType call, so it holds the last type resolved for any placement.
   */
  public static Integer adtype;

  public static int getType(String posId) {
    adtype = AdSdkContext.getInstance().getSettings().getInt(posId, 0);
    if (adtype < 10000) {
      return adtype;
    } else {
      // Values of 10000 and above are used as the key of a further lookup
      adtype = AdConfigManager
          .getInstance().getInt(String.valueOf(adtype), 0);
      return adtype;
    }
  }

  public static boolean isZero(double value) {
    return value == 0;
  }

  public static String getTypeName(String posId) {

    if (typeNames == null) {
      typeNames = new HashMap<>();
      typeNames.put(2, HexDecryptUtils.decrypt(new byte[]{-65, -2}, 254));
      typeNames.put(3, HexDecryptUtils.decrypt(new byte[]{-128, -62}, 193));
      typeNames.put(4, Base64DecryptUtils.decrypt(new byte[]{}, 1));
    }
    // Only types 2, 3 and 4 have names; any other type, including 0, gives null.
    return typeNames.get(getType(posId));
  }

  public static boolean isFraction(double value) {
    // Both bounds are exclusive, so 0 and 1 are not fractions.
    return value > 0 && value < 1;
  }

  public static boolean isExtendedType(String posId) {
    int type = getType(posId);
    // True for 3, 4 and any other non-zero type except 2.
    return type != 0 && type != 2;
  }

  public static boolean isTypeFour(String posId) {
    return getType(posId) == 4;
  }

}
