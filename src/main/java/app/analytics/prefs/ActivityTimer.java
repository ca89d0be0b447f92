/*
 * Accumulates active time in whole seconds, both in its own fields and in persistent counters kept
 * through MmkvStore. startTiming records a start mark, and onPause calls accumulateTime.
 * accumulateTime adds the seconds since that mark to an in-memory total and to a stored all-time
 * counter. It also adds them to a stored daily counter when isToday holds and to a stored 24-hour
 * counter when isWithin24Hours holds, then resets the mark. Nothing accumulates until startTiming
 * has set a positive mark, so a start must come before each pause.
 */
package app.analytics.prefs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.ads.util.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityTimer {
    public long totalDuration;
    /**
     * Start mark set by startTiming and reset after each accumulation; while it is 0,
     * accumulateTime skips all work.
     */
    public long lastStartTime;
    public long dayDuration;
    public long storedDuration;
    public long recentDuration;

    public ActivityTimer() {
    }

    /**
     * 获取当前日期字符串
     *
     * @return String
     */
    public final String getCurrentDate() {
        // Locale.CHINA is fixed, so the formatted string does not change with the device locale
        // and the comparison in isToday stays stable.
        SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 226), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void onResume() {
    }

    /**
     * 在onPause时调用，累积统计时长
     */
    public void onPause() {
        accumulateTime();
    }

    public void onStop() {
    }

    /**
     * 检查当前日期是否与上次记录的日期相同
     *
     * @return boolean
     */
    public boolean isToday() {
        String savedDate = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 133), "");
        return savedDate.equals(getCurrentDate());
    }

    /**
     * 检查记录的时间是不是在当前时间的24小时以内
     *
     * @return boolean
     */
    public boolean isWithin24Hours() {
        long savedTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 28), 0);
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - savedTime;

        // 检查时间差是否在0到24小时之间
        return timeDifference > 0 && timeDifference <= 86400000;
    }

    /**
     * ActivityResume 启动计时
     */
    public void startTiming() {
        lastStartTime = az.YSRfwhrufRQBLYF();
    }

    /**
     * ActivityPause 累积时间
     */
    public void accumulateTime() {
        if (lastStartTime > 0) {
            long currentTime = az.YSRfwhrufRQBLYF();
            // Integer division drops any remainder: marks 2,500 apart give 2. The leftover part is
            // not carried over, because the mark is reset below.
            long elapsedSeconds = (currentTime - lastStartTime) / 1000; // 转换为秒
            if (elapsedSeconds > 0) {
                totalDuration += elapsedSeconds;
                // Reads the persisted counter and adds to it, so the stored total grows across
                // instances, while totalDuration counts only this instance.
                storedDuration = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 118), 0) + elapsedSeconds;
                MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 118), storedDuration);

                // 如果是今天，增加日累积时长
                if (isToday()) {
                    dayDuration = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 218), 0) + elapsedSeconds;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 218), dayDuration);
                }

                // 如果是24小时之内，增加24小时时长
                if (isWithin24Hours()) {
                    recentDuration = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 3), 0) + elapsedSeconds;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 3), recentDuration);
                }
            }
            // 重置开始时间，准备下一次计时
            lastStartTime = az.YSRfwhrufRQBLYF();
        }
    }
}
