/*
 * Samples at random from a shared generator. shouldSample says yes with probability
 * sampleV/probScale, and isEnabledByConfig applies that rate out of 10000, read from settings.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.core.settings.KeyValueStore;

import java.util.Random;

/**
 * @Description 随机数的生成类
 */
public class RandomUtil {

    /**
     * Seeded once with the time the class loads, and shared by every caller.
     */
    public static final Random random;

    static {
        random = new Random(System.currentTimeMillis());
    }

    public static void init() {

    }

    public static boolean shouldSample(int sampleV, int probScale) {
        if (sampleV <= 0 || probScale <= 0) {
            return false;
        }
        // A rate at or above the scale always passes.
        if (sampleV >= probScale) {
            return true;
        } else {
            // nextInt is uniform over 0 to probScale-1, so sampleV 10 against 10000 passes with
            // probability 0.1%.
            return random.nextInt(probScale) < sampleV;
        }
    }

    public static boolean isEnabledByConfig() {
        KeyValueStore keyValueStore = AdSdkContext.getInstance().getSettings();
        if (keyValueStore != null) {
            // The default of 10 gives a 0.1% chance. A missing settings store gives false.
            int sampleV = keyValueStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 48), 10);
            return shouldSample(sampleV, 10000);
        }
        return false;
    }
}
