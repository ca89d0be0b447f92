/*
 * Token-bucket limiter that holds up to ratePerMinute tokens, starts full and refills continuously
 * by elapsed real time.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class  RateLimiter {

    public final int ratePerMinute;
    public double tokens;
    public long lastTickTime = -1;

    public RateLimiter(int rate) {
        ratePerMinute = rate;
        tokens = rate;
    }

    public int getRatePerMinute() {
        return ratePerMinute;
    }

    // Refills tokens by the elapsed time; returns true when no token is left
    public boolean tryConsume() {

        long previousTick = lastTickTime;
        long now = SystemClock.elapsedRealtime();
        lastTickTime = now;
        // The first call only records the time; it never consumes a token or throttles.
        if (previousTick == -1) {
            return false;
        }

        // Tokens per millisecond times elapsed milliseconds; for example, a rate of 60 with 500 ms
        // elapsed adds 0.5 tokens.
        double additionTokens = (now - previousTick) * ((double) ratePerMinute
                / (60 * 1000));

        Logger2.debug(
            Base64DecryptUtils.decrypt(new byte[]{}, 198)
                + tokens
                + HexDecryptUtils.decrypt(new byte[]{},142)
                + additionTokens, new Object[0]);

        tokens += additionTokens;

        // Caps the bucket so that idle time never stores more than one minute's worth of tokens.
        if (tokens > ratePerMinute) {
            tokens = ratePerMinute;
        }

        // A balance below 1, even a fractional one, throttles. A throttled call still advances
        // lastTickTime and keeps the partial refill.
        if (tokens < 1) {
            return true;
        } else {
            tokens--;
            return false;
        }

    }


}
