/*
 * Works out an ad's frequency setting from local config, resolving values above 10000 through the
 * remote AdConfigManager. It turns that setting into a strategy stack for getStrategy, stores or
 * checks it in SharedPreferences, and sends reports along the way. getStrategy combines the config
 * value with two checks: isSwitchEnabled, which runs AdCheckChain, and isServerSideEnabled, which
 * looks at the ad's extra JSON, config and device class. isFrequencyReached reads back the value
 * saveFrequency stores, for configs above 10000.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.check.AdTypeChecker;
import com.qq.e.comm.plugin.config.AdConfigManager;
import com.qq.e.comm.plugin.json.JsonParser;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.sdk.component.ComponentFactory;
import com.qq.e.comm.plugin.sdk.component.ScoreReporter;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyUtils {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 184);
    /**
     * Remote value from the previous getStrategy call, shared by all ads; MIN_VALUE means none has
     * been seen yet.
     */
    public static int lastFrequencyCount = Integer.MIN_VALUE;

    /**
     * Picks a config key by ad type and reads the value for the ad's position, defaulting to 1;
     * types that are neither primary nor secondary give 0.
     */
    public static int getFrequencyValue(AdItem adItem) {
        String prefKey;
        if (AdTypeChecker.isPrimaryType(adItem)) {
            prefKey = Base64DecryptUtils.decrypt(new byte[]{}, 75);
        } else {
            if (!AdTypeChecker.isSecondaryType(adItem)) {
                return 0;
            }
            prefKey = Base64DecryptUtils.decrypt(new byte[]{}, 64);
        }
        return AdSdkContext.getInstance().getConfig().getInt(prefKey, adItem.getPosId(), 1);
    }

    public static String buildPrefKey(String pkg, String posId) {
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 92), new Object[]{pkg, posId});
    }

    /**
     * Empty position or key only logs and returns, so nothing is stored.
     */
    public static void saveFrequency(String prefKey, String posId, AdItem adItem) {
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(prefKey)) {
            Logger2.logError(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 160) + posId + Base64DecryptUtils.decrypt(new byte[]{}, 62) + prefKey);
            return;
        }
        // Missing config gives 0, which is stored as is.
        int frequencyStrategy = AdSdkContext.getInstance().getConfig().getInt(prefKey, posId, 0);
        // Values above 10000 are keys into the remote configuration
        if (frequencyStrategy > 10000) {
            frequencyStrategy = AdConfigManager.getInstance().getInt(adItem.getConfigId(), String.valueOf(frequencyStrategy), 0);
        }
        // apply() writes asynchronously; the key combines prefKey and posId through buildPrefKey.
        AdSdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 161), 0).edit().putInt(buildPrefKey(prefKey, posId), frequencyStrategy).apply();
    }

    /**
     * Returns a stack: 10 is pushed first and stays at the bottom, and at most one of 2 or 3 is
     * pushed on top. Example: switch and server-side both on, frequency 10005 resolving remotely
     * to 3, gives flag 7, a score of 10005*100+3 = 1000503 and a stack of [3, 10]. Switch only
     * gives [3, 10], server-side only [2, 10], neither [10].
     */
    public static Deque<Integer> getStrategy(AdItem adItem) {
        boolean switchStatus = isSwitchEnabled(adItem);
        boolean serverSideStatus = isServerSideEnabled(adItem);
        int frequency = getFrequencyValue(adItem);
        if (frequency > 10000) {
            int outerFrequencyValue = AdConfigManager.getInstance().getInt(adItem.getConfigId(), String.valueOf(frequency), 0);
            if (outerFrequencyValue > 0) {
                // Bit 1 is always set, bit 2 marks the server side and bit 4 the switch
                int flag = serverSideStatus ? 3 : 1;
                if (switchStatus) {
                    flag |= 4;
                }
                Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 134), Integer.valueOf(outerFrequencyValue), Integer.valueOf(flag));
                ReportHelper.report(9411106, AdRequestInfo.from(adItem), Integer.valueOf(outerFrequencyValue), Integer.valueOf(flag), null);
                // Reports 0 when the remote value matches the previous call's and 1 when it
                // changed; the first call only records the value.
                if (lastFrequencyCount != Integer.MIN_VALUE) {
                    ReportHelper.report(9411104, AdRequestInfo.from(adItem), Integer.valueOf(lastFrequencyCount == outerFrequencyValue ? 0 : 1));
                }
                lastFrequencyCount = outerFrequencyValue;
            }
        }
        Deque<Integer> frequencyStrategy = new LinkedList<>();
        frequencyStrategy.push(Integer.valueOf(10));
        if (switchStatus && serverSideStatus) {
            if (frequency > 10000) {
                int outerFrequencyValue = AdConfigManager.getInstance().getInt(adItem.getConfigId(), String.valueOf(frequency), 0);
                if (outerFrequencyValue > 0) {
                    adItem.setFrequencyStrategy(outerFrequencyValue);
                    ComponentFactory.get(adItem.getInstanceId(), ScoreReporter.class).report((frequency * 100) + outerFrequencyValue);
                }
                // A remote value of 0 or a missing one becomes 0, so neither case below matches
                // and only 10 stays on the stack.
                frequency = outerFrequencyValue;
            }
            switch (frequency) {
                case 2:
                    frequencyStrategy.push(Integer.valueOf(2));
                    break;
                case 3:
                    frequencyStrategy.push(Integer.valueOf(3));
                    break;
            }
        } else if (isSwitchEnabled(adItem)) {
            frequencyStrategy.push(Integer.valueOf(3));
        } else if (isServerSideEnabled(adItem)) {
            frequencyStrategy.push(Integer.valueOf(2));
        }
        return frequencyStrategy;
    }

    /**
     * True only when the value equals 1; empty arguments log and return false.
     */
    public static boolean isFrequencyReached(String prefKey, String posId) {
        if (TextUtils.isEmpty(prefKey) || TextUtils.isEmpty(posId)) {
            Logger2.logError(TAG, HexDecryptUtils.decrypt(new byte[]{}, 35) + prefKey + HexDecryptUtils.decrypt(new byte[]{}, 177) + posId);
            return false;
        }
        int frequencyStrategy = AdSdkContext.getInstance().getConfig().getInt(prefKey, posId, 0);
        int readFrequency = frequencyStrategy;
        // For values above 10000, the value read is the one stored under the same buildPrefKey
        // form that saveFrequency writes, defaulting to 0 when nothing has been saved.
        if (frequencyStrategy > 10000) {
            readFrequency = AdSdkContext.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 111), 0).getInt(buildPrefKey(prefKey, posId), 0);
        }
        if (readFrequency == 1) {
            return true;
        }
        return false;
    }

    /**
     * True when the configured value is a remote config key, that is above 10000.
     */
    public static boolean isPlatformAd(AdItem adItem) {
        return getFrequencyValue(adItem) > 10000;
    }

    public static boolean isSwitchEnabled(AdItem adItem) {
        return AdCheckChain.checkAll(adItem);
    }

    /**
     * An ad with extra data is decided by hasValidExtra alone; otherwise the type-specific config
     * must equal 1 (its default) and the device must not be low-end.
     */
    public static boolean isServerSideEnabled(AdItem adItem) {
        boolean hasExtra = !TextUtils.isEmpty(adItem.getExtra());
        boolean enabled = true;
        if (hasExtra) {
            enabled = hasValidExtra(adItem);
        } else {
            String defaultValue = AdTypeChecker.isPrimaryType(adItem)
                    ? HexDecryptUtils.decrypt(new byte[]{}, 79)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 19);
            int config = AdSdkContext.getInstance().getConfig().getInt(defaultValue, adItem.getPosId(), 1);
            if (config != 1 || DeviceUtil2.isLowEndDevice()) {
                enabled = false;
            }
        }
        return enabled;
    }

    /**
     * True only when the extra JSON, after JsonParser, holds a non-empty string field that parses
     * to an object whose nested field is itself a non-empty JSON object. An empty nested string
     * makes new JSONObject throw, which lands in the catch and gives false.
     */
    public static boolean hasValidExtra(AdItem adItem) {
        boolean z = true;
        String extra = adItem.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject extraObject = JsonParser.getInstance().parse(new JSONObject(extra));
                String opt_info = extraObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 54));
                if (!TextUtils.isEmpty(opt_info)) {
                    if (new JSONObject(new JSONObject(opt_info).optString(Base64DecryptUtils.decrypt(new byte[]{}, 237))).length() <= 0) {
                        z = false;
                    }
                    return z;
                }
            } catch (JSONException e) {
            }
        }
        return false;
    }
}
