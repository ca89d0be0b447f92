/*
 * Filters an ad before use by running it through a fixed, ordered list of checks, each of which
 * returns false to reject it. checkAll walks the static list in registration order and stops at
 * the first rejection, so later checks see only ads that passed the earlier ones. Three of the
 * checks read a per-placement switch from the SDK settings and let the ad pass untouched when that
 * switch is 0.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.AdSetting;
import com.qq.e.comm.plugin.preload.PreloadManager;
import com.qq.e.comm.plugin.preload.PreloadReporter;
import com.qq.e.comm.plugin.template.TemplateAd;

import java.util.ArrayList;
import java.util.List;

public class AdCheckChain {

  /**
   * Shared and mutable; it is filled once in the static block, and checkAll reads it in that
   * order.
   */
  public static final List<Checker> checkers = new ArrayList<>();

  public static final String logTag;

  static {
    // Must stay first: the later checkers call methods on getAdSetting() without a null test, so
    // an ad without settings would throw there instead of being rejected.
    checkers.add(new NonNullChecker());
    checkers.add(new TimeWindowChecker());
    checkers.add(new HybridChecker());
    checkers.add(new ExposureChecker());
    logTag = HexDecryptUtils.decrypt(new byte[]{},22);
  }

  public static String getLogTag() {
    return logTag;
  }

  /**
   * Returns true only for an ad that passes every checker; an empty list would accept everything.
   */
  public static boolean checkAll(AdInfo item) {
    for (Checker checker : checkers) {
      if (!checker.check(item)) {
        return false;
      }
    }
    return true;
  }

  public interface Checker {

    boolean check(AdInfo item);
  }

  public static class NonNullChecker implements Checker {

    @Override
    public boolean check(AdInfo item) {
      return item.getAdSetting() != null;
    }
  }

  public static class TimeWindowChecker implements Checker {
    @Override
    public boolean check(AdInfo item) {
      // Off by default (0) for a placement unless the setting for its position id says otherwise.
      final int switcher =
          AdSdkContext
              .getInstance().getSettings()
              .getInt(HexDecryptUtils.decrypt(new byte[]{}, 33), item.getPosId(), 0);
      if (switcher != 0) {
        AdSetting size = item.getAdSetting();
        final int upper = size.getUpperLimit();
        final int lower = size.getLowerLimit();
        final int now = AdSdkContext.getInstance().getDeviceStatus().getLevel();
        // An upper limit of 0 or less means no upper bound, while the lower bound always applies.
        // For example, with lower 20 and upper 80, level 15 or 90 fails and level 50 passes; with
        // upper 0, level 90 passes.
        if ((upper > 0 && now > upper) || now < lower) {
          return false;
        }
      }
      return true;
    }
  }

  public static class ExposureChecker implements Checker {

    @Override
    public boolean check(AdInfo item) {
      // Unlike the other switches this one defaults to 1, so the check runs unless it is turned
      // off.
      final int switcher =
          AdSdkContext
              .getInstance().getSettings()
              .getInt(HexDecryptUtils.decrypt(new byte[]{}, 29), item.getPosId(), 1);
      if (switcher != 0) {
        AdSetting size = item.getAdSetting();
        final String exposeType = size.getExposeType();
        // A non-empty expose type passes unless it equals one fixed value; an empty one falls back
        // to the preload lookup.
        if (!TextUtils.isEmpty(exposeType)) {
          return !HexDecryptUtils.decrypt(new byte[]{}, 159)
              .equals(exposeType);
        } else {
          // Code 0 is reported before every lookup and code 1 only on a miss, so a miss produces
          // both reports.
          PreloadReporter.report(0, item.getProductType(), size);
          if (PreloadManager.getInstance().find(size) != null) {
            return true;
          }
          PreloadReporter.report(1, item.getProductType(), size);
          return false;
        }
      }
      return true;
    }
  }

  public static class HybridChecker implements Checker {

    @Override
    public boolean check(AdInfo item) {
      final int switcher =
          AdSdkContext
              .getInstance().getSettings()
              .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 70), item.getPosId(),
                  0);
      if (switcher != 0) {
        // Only template ads are examined; any other AdInfo passes.
        if (item.getAdSetting().isCheckEnabled()) {
          if (item instanceof TemplateAd) {
            TemplateAd templateAd = (TemplateAd) item;
            String templateUrl = templateAd.getTemplateUrl();
            if (TextUtils.isEmpty(templateUrl)) {
              return false;
            }
            String title = templateAd.getTitle();
            int loadUrlType = templateAd.getLoadUrlType();
            boolean isListAd = !templateAd.isStandalone();
            boolean isSpecialAd = AdPluginHelper.isSpecialTypeAd(templateAd.getAdData());
            boolean isHybridPlus = templateAd.getAdData() != null
                && templateAd.getAdData().isHybridPlus();
            Logger2.info(getLogTag(),
                HexDecryptUtils.decrypt(new byte[]{},108)
                    + templateUrl
                    + Base64DecryptUtils.decrypt(new byte[]{}, 5)
                    + loadUrlType
                    + HexDecryptUtils.decrypt(new byte[]{},125)
                    + title
                    + HexDecryptUtils.decrypt(new byte[]{},94)
                    + isListAd + HexDecryptUtils.decrypt(new byte[]{},82)
                    + isSpecialAd);
            // A template ad passes only with load URL type 30 or 1000, an empty title, standalone
            // display, no special ad type and no hybrid-plus flag; failing any one of these
            // rejects it.
            if ((loadUrlType != 30 && loadUrlType != 1000)
                || !TextUtils.isEmpty(title) || isListAd || isSpecialAd
                || isHybridPlus) {
              return false;
            }
          }
        }
      }
      return true;
    }
  }
}
