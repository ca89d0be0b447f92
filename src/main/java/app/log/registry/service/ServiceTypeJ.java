/*
 * SdkBridge2 calls these hooks: applicationAttachBaseContext from its attach step, init before
 * applicationOnCreate at app start, then activity create, resume, pause, new intents and activity
 * results. preload is not called there, and activityOnNewIntent receives only the intent, not the
 * activity.
 */
package app.log.registry.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle hooks of the pay/ad side (app.dialog.AdLifecycleService), read as
 * ServiceLocator.typeJService.
 */
public interface ServiceTypeJ {
    void preload();

    void init(Context context);

    void applicationOnCreate(Application application);

    void applicationAttachBaseContext(Application application, Context base);

    void activityOnCreate(Activity activity);

    void activityOnNewIntent(Intent intent);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
