/*
 * Forwards each application and activity lifecycle callback of the ServiceTypeJ contract to the
 * OrderPayManager singleton, one hook per method, and adds no logic of its own. preload only calls
 * getInstance, so the singleton exists before init hands it a Context. Every later hook reaches
 * that same instance, so any state it keeps lasts from application start through activity results.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.log.registry.service.ServiceTypeJ;

/**
 * Marked with ServiceImpl so the annotation-based service registry can find it as a ServiceTypeJ
 * implementation.
 */
@ServiceImpl
public class AdLifecycleService implements ServiceTypeJ {
    @Override
    public void preload() {
        OrderPayManager.getInstance();
    }

    @Override
    public void init(Context ctx) {
        OrderPayManager.getInstance().init(ctx);
    }

    @Override
    public void applicationOnCreate(Application app) {
        OrderPayManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void applicationAttachBaseContext(Application app, Context base) {
        OrderPayManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void activityOnResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data pass through unchanged, and the manager matches them to
        // a request.
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

}
