/*
 * Static fan-out of app and activity lifecycle events. Each event goes first to the analytics
 * plugin manager and then to the ComponentSink, LifecycleListener and ServiceTypeJ services from
 * ServiceLocator. A service is skipped when no registry supplied it. onAppCreate sets the global
 * context and runs the start-up loaders before any service is told the app was created.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import ads.support.device.AppGlobals;
import app.config.json.SplashConfig;
import app.info.payload.EventReporter;
import app.init.tasks.AppInitializer;
import app.log.registry.ServiceLocator;
import app.log.registry.service.ComponentSink;
import app.log.registry.service.LifecycleListener;
import app.log.registry.service.ServiceTypeJ;
import com.talmetec.core.AnalyticsManager;

/**
 * Start-up and lifecycle fan-out: StatsApplication hands the app's start here, and
 * ActivityLifecycleDelegate the game activity's events. Both go to the services that
 * ServiceLocator finds in the component registries (ad core, analytics host, pay side) and to
 * the analytics plugin manager.
 */
public class SdkBridge2 {

    /**
     * Receivers get the application and its raw base context. The global context is not set here
     * but later, in onAppCreate.
     */
    public static void attachBaseContext(Application application, Context base) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
        // ServiceLocator fields are read again on every call. A null field means no registry
        // supplied that service, so that receiver is skipped.
        ComponentSink sink = ServiceLocator.componentSink;
        if (sink != null) {
            sink.onApplicationAttachBaseContext(application, base);
        }
        LifecycleListener listener = ServiceLocator.sinkService;
        if (listener != null) {
            listener.onApplicationAttachBaseContext(application, base);
        }
        ServiceTypeJ pay = ServiceLocator.typeJService;
        if (pay != null) {
            pay.applicationAttachBaseContext(application, base);
        }
    }

    public static void onAppCreate(Application application) {
        // Set before every other step, so SdkBridge.getContext and isStarted return a value for
        // everything that follows.
        AppGlobals.setContext(application);
        // Start-up tasks, the splash config and the event reporter are set up before any lifecycle
        // service is told the app was created.
        AppInitializer.initAll(application);
        SplashConfig.getInstance().loadConfig(application);
        EventReporter.getInstance().init(application);
        AnalyticsManager.getInstance().applicationOnCreate(application);
        ComponentSink sink = ServiceLocator.componentSink;
        if (sink != null) {
            // Each service gets its one-time setup call before its create call: initialize then
            // onApplicationCreate here, and below onAppInit then onApplicationCreate, and init
            // then applicationOnCreate.
            sink.initialize(application);
            sink.onApplicationCreate(application);
        }
        LifecycleListener listener = ServiceLocator.sinkService;
        if (listener != null) {
            listener.onAppInit(application);
            listener.onApplicationCreate(application);
        }
        ServiceTypeJ pay = ServiceLocator.typeJService;
        if (pay != null) {
            pay.init(application);
            pay.applicationOnCreate(application);
        }
    }

    // Called from the activity's onCreate.
    public static void onActivityDetach(Activity activity) {
        // Forwards activity creation to every receiver, starting with the analytics manager.
        AnalyticsManager.getInstance().activityOnCreate(activity);
        ComponentSink sink = ServiceLocator.componentSink;
        if (sink != null) {
            sink.onActivityCreate(activity);
        }
        LifecycleListener listener = ServiceLocator.sinkService;
        if (listener != null) {
            listener.onActivityCreate(activity);
        }
        ServiceTypeJ pay = ServiceLocator.typeJService;
        if (pay != null) {
            pay.activityOnCreate(activity);
        }
    }

    // Called from the activity's onResume.
    public static void onActivityStart(Activity activity) {
        // Resume goes to all four receivers in the same order as creation.
        AnalyticsManager.getInstance().activityOnResume(activity);
        ComponentSink sink = ServiceLocator.componentSink;
        if (sink != null) {
            sink.onActivityResume(activity);
        }
        LifecycleListener listener = ServiceLocator.sinkService;
        if (listener != null) {
            listener.onActivityResume(activity);
        }
        ServiceTypeJ pay = ServiceLocator.typeJService;
        if (pay != null) {
            pay.activityOnResume(activity);
        }
    }

    // Called from the activity's onPause.
    public static void onActivityStop(Activity activity) {
        // Pause follows resume's order. Nothing in this class forwards stop or destroy, so the
        // services' destroy methods are not reached from here.
        AnalyticsManager.getInstance().activityOnPause(activity);
        ComponentSink sink = ServiceLocator.componentSink;
        if (sink != null) {
            sink.onActivityPause(activity);
        }
        LifecycleListener listener = ServiceLocator.sinkService;
        if (listener != null) {
            listener.onActivityPause(activity);
        }
        ServiceTypeJ pay = ServiceLocator.typeJService;
        if (pay != null) {
            pay.activityOnPause(activity);
        }
    }

    /**
     * Only the pay-side service is told about new intents, and the activity argument is not passed
     * on.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        ServiceTypeJ pay = ServiceLocator.typeJService;
        if (pay != null) {
            pay.activityOnNewIntent(intent);
        }
    }

    /**
     * Activity results go only to the analytics manager and the pay side, with the request and
     * result codes unchanged.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AnalyticsManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        ServiceTypeJ pay = ServiceLocator.typeJService;
        if (pay != null) {
            pay.activityOnActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
