/*
 * Shared base for the trackers. It holds the application context, the tracker id and the Analytics
 * instance. buildAction creates an AdAction carrying common network and app details, the optional
 * AdTrackParams fields, the event name and the pass-back value. track2 then sends it through the
 * tracker named by trackerId, so callers build first and send second.
 */
package app.ad.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.device.util.DeviceInfo;
import app.net.util.NetworkUtils;

public class AdTrackerBase {
    public Context appContext;
    public String trackerId;
    public String actionSource;
    public Analytics analytics;

    public AdTrackerBase(Context context, String trackerId) {
        // The application context is kept so that a long-lived tracker never holds on to a
        // shorter-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public AdAction buildAction(String actionSource,AdEvent event,AdTrackParams params, String adPassBack) {
        AdAction action;
        // An empty or null actionSource uses the single-argument form, keyed only by the event
        // name.
        if (TextUtils.isEmpty(actionSource)) {
            action = Actions.newAdAction(event.name());
        } else {
            action = Actions.newAdAction(actionSource, event.name());
        }
        // Common params go on every action before the event-specific ones.
        addCommonParams(action);
        // Null params, as from trackEvent or SimpleAdTracker, skip this block. adSlot and
        // styleType are never added here; only rewriteUrl reads them.
        if(null != params) {
         action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 115), params.clickType)
                 .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 195), params.actionCount)
                 .addParam(HexDecryptUtils.decrypt(new byte[]{}, 56), params.layoutType)
                 .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 188), params.mediaType)
                 .addParam(HexDecryptUtils.decrypt(new byte[]{}, 208), params.sceneId)
                 .addParam(HexDecryptUtils.decrypt(new byte[]{}, 152), params.viewType);
        }
        action.addParam( Base64DecryptUtils.decrypt(new byte[]{}, 109), event.name());
        // The pass-back is added only when it is non-empty.
        if (!TextUtils.isEmpty(adPassBack)) {
            action.addParam( HexDecryptUtils.decrypt(new byte[]{}, 102), adPassBack);
        }
        return action;
    }

    public void track2(AdAction action) {
        // The tracker is looked up by trackerId on each call.
        analytics.getTracker(trackerId).track(Base64DecryptUtils.decrypt(new byte[]{}, 64), action);
    }

    public  void addCommonParams(Action action) {
        String packageName = appContext.getPackageName();
        String netState = NetworkUtils.getNetStateName(appContext);
        // The timestamp is taken when the action is built on the worker thread, not when the
        // caller reported the event.
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 41), netState)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 198), packageName)
                .addParam( Base64DecryptUtils.decrypt(new byte[]{}, 24), DeviceInfo.getAppVersionCode(appContext))
                .addParam( Base64DecryptUtils.decrypt(new byte[]{}, 121), DeviceInfo.getAppVersionName(appContext))
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 235), System.currentTimeMillis());
    }

}
