/*
 * Builds custom analytics actions from event or ad details plus shared device and session
 * parameters, then tracks them through one Analytics instance created when the class loads.
 * reportEvent and reportAdEvent both go through buildAction, which calls addCommonParams, and then
 * pass the result to sendAction. sendAction checks the static enabled flag and its inputs, then
 * tracks on a background executor with an id type chosen by resolveIdType at run time.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import ads.support.device.AppGlobals;
import ads.support.device.DeviceIdHelper;
import ads.support.device.Logger2;
import ads.support.device.ThreadUtils;
import app.net.util.NetworkUtils;
import app.ui.store.SafeRunnable;

public final class AnalyticsReporter {


    /**
     * Shared by every caller and read only in sendAction, so actions are still built while it is
     * false but are dropped before tracking.
     */
    public static boolean enabled = true;
    public static Analytics analytics;

    static {

        // Runs once, on first use of the class, so AppGlobals must already hold a context at that
        // point.
        analytics = Analytics.getInstance(AppGlobals.getContext());
        analytics.setDebugOn(AppGlobals.isDebugOn());
    }

    public static Action buildAction(String category, String label, long duration, Context ctx, String action,
                                      String params, String aid, String apk) {
        // The duration argument is a start timestamp, not a length: started at 1000 ms and called
        // at 1500 ms gives 500.
        long dur = System.currentTimeMillis() - duration;
        Action builder = Actions.newCustomAction()
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 190), action)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 178), category)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 12), label)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 99), dur)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 234), params)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 166), aid)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 79), apk);
        // Common parameters are added after the event-specific ones, onto the same builder that is
        // returned.
        addCommonParams(ctx, builder);
        return builder;
    }

    public static void addCommonParams(Context ctx, Action builder) {
        // The app's own package name is sent as the channel value.
        String channel = ctx.getPackageName();
        builder.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 196), channel)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 47))
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 106), NetworkUtils.getNetworkType2(ctx))
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 84), AppGlobals.getSessionId())
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 137));
    }

    public static void reportEvent(String category, String label, String action, long duration, String params) {
        Context ctx = AppGlobals.getContext();
        // Label and aid are sent empty for plain events; only the ad path fills them in.
        Action builder = buildAction(category, "", duration, ctx, label, action, "", params);
        sendAction(Base64DecryptUtils.decrypt(new byte[]{}, 2), builder);
    }

    // Tracks the action on a background executor; logs instead when key or action is missing.
    public static void sendAction(final String trackKey, final Action event) {
        if (!enabled) {
            return;
        }
        // A null action or an empty key is logged and skipped rather than passed to the tracker.
        if (event == null || TextUtils.isEmpty(trackKey)) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 44));
            return;
        }
        // Tracking runs off the calling thread; the final key and action are captured, so the
        // caller does not wait for the tracker.
        ThreadUtils.cachedExecutor.execute(new SafeRunnable(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 201)) {
            @Override
            public void execute() throws Exception {
                getAnalytics()
                        .getTracker(trackKey)
                        .track(Base64DecryptUtils.decrypt(new byte[]{}, 227), event, getIdType());
            }
        });
    }


    public static void reportAdEvent(String category, BaseAdInfo info, String label, String on, long startTime, String apk) {

        Context ctx = AppGlobals.getContext();
        // info must be non-null; its first asset URL becomes the label and its numeric id is sent
        // as a string aid.
        Action builder = buildAction(category, info.getFirstAssetUrl(), startTime, ctx, label, on, String.valueOf(info.getId()), apk);
        sendAction(Base64DecryptUtils.decrypt(new byte[]{}, 49), builder);
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsReporter.enabled = enabled;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Delegates to resolveIdType on every call; nothing is cached.
     */
    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static LogEvent.IdType resolveIdType() {
        // Uses the GUID id type only when DeviceIdHelper allows it, and the default type
        // otherwise.
        boolean rtn = DeviceIdHelper.canUseGuid();

        if (!rtn) {
            return LogEvent.IdType.TYPE_DEFAULT;
        }

        return LogEvent.IdType.TYPE_GUID;
    }
}
