/*
 * Holds a single OneTrack analytics client behind a lazily created singleton. init must run before
 * trackEvent, because only init assigns the oneTrack field and trackEvent calls it directly, so
 * calling trackEvent first throws a NullPointerException. init enables network access, builds an
 * SDK-mode configuration and creates the client from the application context. It then marks the
 * privacy policy as accepted and sets the debug, disable and test flags.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import app.support.DebugConfig;

import java.util.Map;

public class OneTrackManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    public volatile static OneTrackManager instance;
    public OneTrack oneTrack;

    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is used here so the client never keeps a reference to an
        // Activity passed in as context.
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)      //  true：开启异常捕获
                .setMode(OneTrack.Mode.SDK)

                .setChannel(HexDecryptUtils.decrypt(new byte[]{}, 57))             // 指定应用的上报渠道

                .setAutoTrackActivityAction(false)     // 关闭自动采集Page事件
                .setAppId(HexDecryptUtils.decrypt(new byte[]{}, 137))      // 应用的AppId
                .build();

        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        // Debug mode copies the DebugConfig flag once, at init; later changes to that flag are not
        // applied here.
        OneTrack.setDebugMode(DebugConfig.getInstance().debugEnabled);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);

        MLog.i(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 90));
    }

    public void trackEvent(String event, Map<String, Object> properties) {
        oneTrack.track(event, properties);
        // The event is logged only after it has been handed to OneTrack, as a decoded prefix
        // followed by the event name.
        String message = HexDecryptUtils.decrypt(new byte[]{}, 249) + event;
        MLog.i(HexDecryptUtils.decrypt(new byte[]{}, 16), message);
    }

}
