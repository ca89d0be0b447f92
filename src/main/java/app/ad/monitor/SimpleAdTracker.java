/*
 * Tracks bare events with only an optional pass-back value, on the worker pool. There is no ad
 * info or AdTrackParams, so no monitor urls or param fields are attached.
 */
package app.ad.monitor;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ads.support.device.ThreadPools;

public class SimpleAdTracker extends AdTrackerBase{

    public SimpleAdTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    public void trackSimpleEvent(final AdEvent event, final String adPassBack) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Null params means buildAction adds only the common params, the event name and
                // the pass-back.
                AdAction action = buildAction(actionSource, event,null, adPassBack);
                track2(action);
            }
        });
    }
}
