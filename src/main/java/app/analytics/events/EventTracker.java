/*
 * Collects named app events and sends them to the Umeng analytics SDK. init must run first: it
 * stores the session start time and configures Umeng once per process. Each track method builds a
 * map with buildEventParams, which starts from the base fields of buildStringParams and adds time
 * fields. It then hands the map to sendEvent, which merges base fields again through buildParams
 * and posts the event with the context from SdkBridge.
 */
package app.analytics.events;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.ads.util.AndroidUtils;
import app.ads.util.Log2;
import app.sdk.bridge.SdkBridge;
import app.sdk.bridge.StatsReporter;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public static final String EVENT_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 52);

    /**
     * Set before any SDK call, so a second init returns at once even if the first one threw
     * partway through.
     */
    private static boolean initialized = false; // 标记是否已经初始化
    /**
     * Milliseconds from System.currentTimeMillis at init; until init runs it stays 0, so
     * buildEventParams would measure from the epoch.
     */
    private static long sessionStartTime; // 应用启动时间
    /**
     * Starts empty and is overwritten only by trackEvent, for one fixed event name.
     */
    private static String channel = "";
    public static void init(Context context) {
        if (initialized) return;
        initialized = true;

        sessionStartTime = System.currentTimeMillis(); // 记录应用启动时间

        UMGameAgent.init(context);

        // Both values are read from the manifest meta-data and passed unchanged to
        // UMConfigure.init.
        String appKey = AndroidUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 15));
        String umengChannel = AndroidUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 67));

        // This value from az is logged, then passed as the third argument of UMConfigure.init.
        String str = az.PlZRjXcdM();
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 202) + str);

        UMConfigure.init(context, appKey, str, UMConfigure.DEVICE_TYPE_PHONE, umengChannel);
        UMConfigure.setLogEnabled(true);

        UMConfigure.setProcessEvent(true);
        // LEGACY_MANUAL turns off automatic page collection, so page statistics come only from
        // explicit page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

    }

    /**
     * 构建基础参数（不带时长）
     */
    public static HashMap<String, Object> buildParams(Map<String, Object> params) {

        // A new map on every call: base fields go in first and the caller's entries last, so a
        // caller key equal to a base key overrides it.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();


        stringObjectHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 74), az.xrSFpTQZiWCgJBKIYyTn());

        // Optional fields are added only when TextUtils.isEmpty is false, meaning the value is
        // neither null nor ""; the fields on the other two lines are always added.
        if (!TextUtils.isEmpty(az.JGFJMfTPPYLNxxhjxTZr())) {
            stringObjectHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), az.JGFJMfTPPYLNxxhjxTZr());
        }

        if (!TextUtils.isEmpty(az.mBqCOI())) {
            stringObjectHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), az.mBqCOI());
        }

        stringObjectHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 80), az.DeAPzgPOrZRMkSNV());

        if (params != null) {
            for (String key : params.keySet()) {
                stringObjectHashMap.put(key, params.get(key));
            }
        }
        return stringObjectHashMap;
    }

    /**
     * Same base fields as buildParams but for String-valued input; buildEventParams passes null,
     * so it gets only the base fields.
     */
    public static HashMap<String, Object> buildStringParams(Map<String, String> params) {

        HashMap<String, Object> stringObjectHashMap = new HashMap<>();


        stringObjectHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), az.xrSFpTQZiWCgJBKIYyTn());

        if (!TextUtils.isEmpty(az.JGFJMfTPPYLNxxhjxTZr())) {
            stringObjectHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 255), az.JGFJMfTPPYLNxxhjxTZr());
        }

        if (!TextUtils.isEmpty(az.mBqCOI())) {
            stringObjectHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), az.mBqCOI());
        }

        stringObjectHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 198), az.DeAPzgPOrZRMkSNV());

        if (params != null) {
            for (String key : params.keySet()) {
                stringObjectHashMap.put(key, params.get(key));
            }
        }
        return stringObjectHashMap;
    }

    // 发送事件通用方法
    public static void sendEvent(String eventName, Map<String, Object> params) {
        // Logged before the context check, so an event that is dropped for lack of a context still
        // appears in the log.
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 171) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 24) + params);

        // 获取上下文
        Context context = SdkBridge.getManager().getContext();

        // 发送事件
        if (context != null) {
            // Every caller in this class passes a non-null map, so events tracked here go through
            // onEventObject with base fields merged; null params send a bare event with no
            // attributes.
            if (params != null) {
                MobclickAgent.onEventObject(context, eventName, buildParams(params));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }

    // 记录事件；特定事件时先刷新渠道
    public static void trackEvent(String eventName) {
        // The constant is on the left of equals, so a null eventName simply fails the test.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 250).equals(eventName)) {
            channel = az.LGSBwOSoE();
        }
        // Passing 0 makes buildEventParams work out the duration from the first launch time.
        sendEvent(eventName, buildEventParams(eventName, 0));
    }

    /**
     * An explicit duration of 0 acts exactly like trackEvent.
     */
    public static void trackEventWithDuration(String eventName, int duration) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 246) + eventName);

        sendEvent(eventName, buildEventParams(eventName, duration));
    }


    // Event with string parameters (update dialog, stats reporter).
    public static void reportEventWithParams(String eventName, Map<String, ?> params) {
        // Copying into a new HashMap lets a map of any value type pass as Map<String, Object>;
        // null stays null.
        trackEventWithParams(eventName, params == null ? null : new HashMap<String, Object>(params));
    }

    // 带事件参数的事件追踪
    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        // 构建事件参数
        HashMap<String, Object> allParams = buildEventParams(eventName, 0);
        if (params != null) {
            // Caller entries overwrite generated time fields that share a key.
            allParams.putAll(params);
        }
        sendEvent(eventName, allParams);
    }


    private static HashMap<String, Object> buildEventParams(String eventName, int duration) {
        HashMap<String, Object> allParams = buildStringParams(null);

        // Milliseconds since init, for example 90000 at 90 s; negative results, such as after the
        // system clock is set back, become 0.
        int totalDuration = (int) (System.currentTimeMillis() - sessionStartTime);
        if (totalDuration < 0) totalDuration = 0; // Prevent negative values

        allParams.put(HexDecryptUtils.decrypt(new byte[]{}, 93), totalDuration);

        // 如果没有传入时长
        if (duration == 0) {
            // When computed here the duration is in whole seconds since
            // StatsReporter.getFirstLaunchTime, unlike the milliseconds above.
            duration = (int) ((System.currentTimeMillis() - StatsReporter.getFirstLaunchTime()) / 1000);
        }

        // Durations above 40 are capped: 125 gives numeric 40, string "40" and a third marker
        // field; 40 or 25 takes the else branch and is stored as is, and negative values pass
        // through unchanged.
        if (duration > 40) {
            allParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), 40);
            allParams.put(HexDecryptUtils.decrypt(new byte[]{}, 132), "" + 40);
            allParams.put(HexDecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 249));
        } else {
            allParams.put(HexDecryptUtils.decrypt(new byte[]{}, 207), duration);
            allParams.put(HexDecryptUtils.decrypt(new byte[]{}, 232), "" + duration);
        }

        return allParams;
    }
}
