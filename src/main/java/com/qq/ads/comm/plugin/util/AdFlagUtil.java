/*
 * Builds an int bit mask that describes a placement's ad request, combining bits that are always
 * set with bits chosen from settings, the runtime environment and the load parameters. The String
 * overload gives the placement-level base. The LoadAdParams overload starts from that base and
 * adds the lite, developer-test, special-type and diamond bits. buildFlagsFromSetting also starts
 * from the base, but it sets the special-type bit unconditionally and decides lite and diamond
 * without load parameters. Special ad types are parsed from settings once and cached in a static
 * set.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.ad.LoadAdParams;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.device.TestDeviceChecker;
import com.qq.e.comm.plugin.intersitial3.InterstitialHelper;
import com.qq.e.comm.plugin.splash.SplashHelper;
import com.qq.e.comm.plugin.uitest.UiTestSwitch;

import java.util.HashSet;

public class AdFlagUtil {

  // Bits of the ad flags value
  public static final int LITE_SDK_BIT = 1;
  public static final int DEV_TEST_SDK_BIT = 1 << 1;
  public static final int EXCHANGE_EXPOSE_BIT = 1 << 2;
  public static final int EXCHANGE_CONVERT_BIT = 1 << 3;
  public static final int VIDEO_FORCE_REQUEST_BIT = 1 << 4;
  public static final int VIDEO_WEB_SUPPORT_BIT = 1 << 5;
  public static final int SPECIAL_AD_TYPE_BIT = 1 << 6;
  public static final int LEAK_CHECK_BIT = 1 << 7;
  public static final int SPLASH_SDK_EXCHANGE_EXPOSE_SWITCHER = 1 << 9;
  public static final int NP_BIT = 1 << 10;
  public static final int DIAMOND_BIT = 1 << 11;
  public static final int INTERSTITIAL = 1 << 12;
  public static final int SPLASH_ROUTE = 1 << 13;
  public static final int INTERSTITIAL_ROUTE = 1 << 14;
  public static final int UI_TEST_ENABLE = 1 << 15;
  public static final int UI_TEST_DEVICE = 1 << 16;
  /**
   * Filled lazily by isSpecialAdType on first use and never reloaded, even if parsing stopped
   * partway.
   */
  public static HashSet<Integer> adTypes;

  public static int buildFlagsForPlacement(String posID) {

    // The unconditional bits here and below sum to 4+8+16+32+512+1024+8192+16384 = 26172, the
    // smallest value this method can return.
    int flags = EXCHANGE_EXPOSE_BIT | EXCHANGE_CONVERT_BIT | VIDEO_FORCE_REQUEST_BIT
        | VIDEO_WEB_SUPPORT_BIT;
    if (isEnabledFor(posID)) {
      flags |= LEAK_CHECK_BIT;
    }
    flags |= SPLASH_SDK_EXCHANGE_EXPOSE_SWITCHER;
    flags |= NP_BIT;
    if (InterstitialHelper.isEnabled(posID)) {
      flags |= INTERSTITIAL;
    }
    flags |= SPLASH_ROUTE;
    flags |= INTERSTITIAL_ROUTE;
    if (UiTestSwitch.isEnabled(true)) {
      flags |= UI_TEST_ENABLE;
    }
    if (TestDeviceChecker.isTestDevice(AdSdkContext.getInstance().getContext())) {
      flags |= UI_TEST_DEVICE;
    }
    return flags;
  }

  /**
   * A missing setting counts as 1, so leak checking is on unless the setting for this key holds
   * some other value.
   */
  public static boolean isEnabledFor(String key) {
    return AdSdkContext.getInstance().getSettings()
        .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 23), key, 1) == 1;
  }

  public static int buildFlagsForPlacement(LoadAdParams posID) {
    int flags = buildFlagsForPlacement(posID.getPosId());
    boolean forceLite =
        AdSdkContext.getInstance().getSettings()
            .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 158), 0) == 1;
    // The lite bit is considered only while this setting is 1, which is also its default. If the
    // force setting is 1 the bit is set directly; otherwise it depends on the environment mode
    // matching one fixed value.
    if (AdSdkContext.getInstance().getSettings()
        .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 220), 1) == 1) {
      if (!forceLite) {
        String mode =
            AdSdkContext.getInstance().getEnvironment().getMode();
        if (Base64DecryptUtils.decrypt(new byte[]{}, 48).equals(mode)) {
          flags = flags | LITE_SDK_BIT;
        }
      } else {
        flags = flags | LITE_SDK_BIT;
      }
    }
    final boolean isMobileAdDisplay = posID.isMobileAdDisplay();
    if (isMobileAdDisplay) {
      flags = flags | DEV_TEST_SDK_BIT;
    }
    if (isSpecialAdType(posID.getAdType())) {
      flags = flags | SPECIAL_AD_TYPE_BIT;
    }

    // Set only for splash ads whose user data lacks the fixed marker value.
    final boolean diamondLogic =
        SplashHelper.isSplashAd(posID) && isUserDataFlagUnset();
    if (diamondLogic) {
      flags |= DIAMOND_BIT;
    }
    return flags;
  }

  public static boolean isUserDataFlagUnset() {
    // A missing entry gives null, which never equals the fixed value, so the method then returns
    // true.
    String value = GlobalSetting.getExtraUserData()
        .get(Base64DecryptUtils.decrypt(new byte[]{}, 146));

    return !HexDecryptUtils.decrypt(new byte[]{35}, 19).equals(value);
  }

  public static boolean isSpecialAdType(int type) {
    if (adTypes == null) {
      // The set is assigned before parsing starts. An exception therefore keeps whatever types
      // were parsed so far, and the parse is not retried.
      adTypes = new HashSet<>();

      try {
        String adTypeString = AdSdkContext.getInstance().getSettings()
            .getString(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                Base64DecryptUtils.decrypt(new byte[]{}, 45));
        String split_string = Base64DecryptUtils.decrypt(new byte[]{}, 248);
        String[] adTypeStringArray = adTypeString.split(split_string);
        for (String typeString : adTypeStringArray) {
          // A token that is not an integer throws here and ends the loop; for example, tokens 7,
          // x, 9 keep only 7.
          int typeInteger = Integer.parseInt(typeString);
          adTypes.add(typeInteger);
        }
      } catch (Exception e) {
        Logger2.error(e.getMessage(), e);
      }
    }

    // && binds tighter than ||, so the six listed product types count as special whatever the
    // configured set holds.
    return !adTypes.isEmpty() && adTypes.contains(type)
        || type == AdProductType.EXPRESS2.getCode()
        || type == AdProductType.NATIVEUNIFIEDAD.getCode()
        || type == AdProductType.UNIFIED_INTERSTITIAL_FULLSCREEN.getCode()
        || type == AdProductType.INTERSTITIAL3_FULL.getCode()
        || type == AdProductType.REWARDVIDEOAD.getCode()
        || type == AdProductType.REWARDVIDEOAD2.getCode();
  }

  public static int buildFlagsFromSetting(String posID) {

    int flags = buildFlagsForPlacement(posID);

    String mode = AdSdkContext.getInstance().getEnvironment().getMode();
    // Here lite depends only on the mode matching, with no master switch or force setting.
    if (Base64DecryptUtils.decrypt(new byte[]{}, 128).equals(mode)) {
      flags = flags | LITE_SDK_BIT;
    }
    flags = flags | SPECIAL_AD_TYPE_BIT;
    boolean diamondLogic = isUserDataFlagUnset();
    if (diamondLogic) {
      flags |= DIAMOND_BIT;
    }
    return flags;
  }
}
