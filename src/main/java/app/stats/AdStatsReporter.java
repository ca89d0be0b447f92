/*
 * Keeps two daily counters in MmkvStore and pushes ad details into the SDK's shared static
 * BaseAdInfo map for reporting. checkDailyReset compares today's formatted date with the stored
 * one and, when they differ, logs both counters, sets them to zero and saves the new date.
 * reportAdInfo copies channel, platform and position from an AdInfo into that map and hands the
 * whole map to ReportHelper. All keys and log texts are decrypted at run time.
 */
package app.stats;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.manager.AdInfo;
import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.ads.util.ReportHelper;
import app.sdk.bridge.SdkBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 广告统计工具
 *
 * 按天重置本地计数，并将广告信息写入 SDK 的静态 Map 后上报。
 */
public class AdStatsReporter {

    /**
     * 按天重置统计计数器
     *
     * 如果当前日期与已保存的日期不同，将已存的计数输出到日志，
     * 然后把计数器清零并保存当前日期。
     */
    public static void checkDailyReset() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                HexDecryptUtils.decrypt(new byte[]{}, 158)
        );
        String currentDate = dateFormat.format(new Date());

        // A missing stored date reads as an empty string.
        String storedDate = MmkvStore.getString(
                HexDecryptUtils.decrypt(new byte[]{}, 80), ""
        );

        // Exact string comparison means any change of date, including the clock moving backwards,
        // takes the reset branch; matching dates leave all stored values untouched.
        if (!currentDate.equals(storedDate)) {
            // 将已存的计数输出到日志
            String summary = Base64DecryptUtils.decrypt(new byte[]{}, 199)
                    + MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 149), 0)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 152)
                    + MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 250), 0);
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 70), summary);

            // 重置计数器
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 86), 0);
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 236), 0);

            // 更新日期为今天
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 7), dateFormat.format(new Date()));
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 253));
        }
    }

    /**
     * 上报广告信息
     *
     * 将广告的信息写入 BaseAdInfo 的静态 Map，并交给上报工具。
     * Map 为空时不做任何事。
     *
     * @param ad 广告对象
     */
    public static void reportAdInfo(AdInfo ad) {
        // 取 SDK 的静态广告信息 Map
        HashMap adInfoMap = BaseAdInfo.adInfoMap;
        // This check comes before any read of ad, so ad may be null only when the map is missing.
        if (adInfoMap == null) return;

        // 填充广告信息
        String channel = ad.getChannel();
        // Entries go into a map shared with the SDK and replace any earlier values under the same
        // keys.
        adInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 91), channel);

        // The platform value is stored in its String.valueOf form.
        String platform = String.valueOf(ad.getPlatform());
        adInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), platform);

        String position = ad.getPosition();
        adInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 100), position);

        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 112) + adInfoMap);

        // The whole map is sent, including any entries other code placed in it, using the context
        // from SdkBridge's manager.
        ReportHelper.report(
                SdkBridge.getManager().getContext(),
                Base64DecryptUtils.decrypt(new byte[]{}, 154), adInfoMap
        );
    }
}
