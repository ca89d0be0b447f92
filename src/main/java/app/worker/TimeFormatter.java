/*
 * Splits a count of seconds into hours, minutes and seconds and joins them with three fixed text
 * pieces, without zero padding.
 */
package app.worker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class TimeFormatter {


    /**
     * 把总秒数拆分为小时、分钟、秒并拼接成字符串
     * @param second 总秒数
     */
    public static String formatDuration(int second) {
        int h = 0;
        int m = 0;
        int s = 0;

        // This is the remainder after whole hours. For example, 3725 gives h=1 and a remainder of
        // 125, so m=2 and s=5.
        int exceptHour = second % 3600;
        if (second >= 3600) {
            // 相除得到小时
            h = second / 3600;

            // An exact number of hours, such as 7200, leaves m and s at 0.
            if (exceptHour != 0) {

                if (exceptHour >= 60) {
                    m = exceptHour / 60;
                    s = exceptHour % 60;
                    if (s == 0) {
                        s = 0;
                    }
                } else {
                    s = exceptHour;
                }

            } else {
                m = 0;
                s = 0;
            }

        } else {
            // 相除得到分钟
            m = second / 60;
            // 相除得到秒
            s = second % 60;
            if (s == 0) {
                s = 0;
            }
        }
        // Values are joined as plain numbers: 3605 gives 1, 0 and 5. A negative input takes the
        // under-an-hour branch, where -61 gives m=-1 and s=-1.
        return h + HexDecryptUtils.decrypt(new byte[]{}, 233) + m
                + Base64DecryptUtils.decrypt(new byte[]{}, 216) + s
                + HexDecryptUtils.decrypt(new byte[]{}, 19);
    }
}
