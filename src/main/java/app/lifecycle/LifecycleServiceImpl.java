/*
 * Forwards the application and activity lifecycle callbacks it receives as a ComponentSink to the
 * shared AdController, one controller call per callback. Each method fetches the controller again
 * through getInstance4 instead of keeping a reference. prepare only calls getInstance4 and
 * discards the result, without calling init.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.manager.AdController;
import app.log.registry.service.ComponentSink;

@ServiceImpl
public class LifecycleServiceImpl implements ComponentSink {


    @Override
    public void initialize(Context context) {
        // Setup of the controller happens here, not in prepare, which only obtains the instance.
        AdController.getInstance4().init();

    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdController.getInstance4().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdController.getInstance4().applicationOnCreate(application);

    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        // Android calls attachBaseContext on an Application before its onCreate, so this forward
        // runs ahead of onApplicationCreate.
        AdController.getInstance4().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdController.getInstance4().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdController.getInstance4().activityOnResume(activity);
    }

    @Override
    public void prepare() {
        AdController.getInstance4();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdController.getInstance4().onActivityDestroy(activity);
    }
}
