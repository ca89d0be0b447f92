/*
 * SdkBridge2 drives these calls. At app start it calls initialize and then onApplicationCreate,
 * and it forwards attach, activity create, resume and pause to the matching methods. Neither
 * prepare nor onActivityDestroy is called from SdkBridge2.
 */
package app.log.registry.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Receives the app and activity lifecycle (implemented by app.lifecycle.LifecycleServiceImpl,
 * registered in com.app.services.ServiceRegistry, read as ServiceLocator.componentSink).
 */
public interface ComponentSink {
    void initialize(Context context);

    void prepare();

    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
