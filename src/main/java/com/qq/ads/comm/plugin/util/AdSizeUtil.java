/*
 * Turns a requested native ad size into a width and height in dp, clamped to the screen's dp size,
 * and logs a warning for an invalid width or height but still returns a result.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtil {
    public static Pair<Integer, Integer> computeAdSize(ADSize adSize, Context context) {
        // A nonpositive width other than FULL_WIDTH only produces a warning, and the computation
        // below goes on either way.
        if (adSize.getWidth() <= 0 && adSize.getWidth() != ADSize.FULL_WIDTH) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[]{}, 69), null);
        }
        if (adSize.getHeight() <= 0 && adSize.getHeight() != ADSize.AUTO_HEIGHT) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[]{}, 44), null);
        }
        int maxAllowedWidth = ScreenUtils.pxToDp(context, ScreenUtils.getScreenWidth(context));
        int maxAllowedHeight = ScreenUtils.pxToDp(context, ScreenUtils.getScreenHeight(context));

        // Any nonpositive width, FULL_WIDTH included, becomes the full screen width, and any
        // negative height becomes 0. For example, on a 360x640 dp screen a request of 400 by -2
        // gives (360, 0).
        int w = adSize.getWidth() <= 0? maxAllowedWidth: adSize.getWidth();
        int h = Math.max(adSize.getHeight(), 0);

        w = w <= maxAllowedWidth ? w : maxAllowedWidth;
        h = h <= maxAllowedHeight ? h : maxAllowedHeight;
        return new Pair<Integer, Integer>(w, h);
    }
}
