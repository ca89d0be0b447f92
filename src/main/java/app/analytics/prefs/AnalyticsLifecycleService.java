/*
 * Forwards each application and activity lifecycle callback to the TrackingManager singleton, one
 * call per callback, and keeps no state of its own. The order in which callbacks reach
 * TrackingManager is whatever order the caller of this listener uses.
 */
package app.analytics.prefs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.log.registry.service.LifecycleListener;

@ServiceImpl
public class AnalyticsLifecycleService implements LifecycleListener {

    @Override
    public void onAppInit(Context context) {
        // Only this callback runs TrackingManager.init.
        TrackingManager.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        TrackingManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        TrackingManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        TrackingManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        TrackingManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        TrackingManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void ensureInstance() {
        // Only gets the singleton, creating it if needed, without running any init or lifecycle
        // step.
        TrackingManager.getInstance();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        TrackingManager.getInstance().activityOnDestroy(activity);
    }

}
