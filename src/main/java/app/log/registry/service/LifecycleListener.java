/*
 * SdkBridge2 calls onAppInit before onApplicationCreate at app start, and forwards attach,
 * activity create, resume and pause to the matching methods. SdkBridge2 calls neither
 * ensureInstance nor onActivityDestroy.
 */
package app.log.registry.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle listener of the analytics plugin host (app.analytics.prefs.AnalyticsLifecycleService),
 * read as ServiceLocator.sinkService.
 */
public interface LifecycleListener {
    void onAppInit(Context context);

    void ensureInstance();

    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
