/*
 * Process-wide static holders for the application context, a main-thread Handler, a per-process
 * session id and feature flags.
 */
package ads.support.device;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

// Global application holder: set once at start-up (app.init.tasks.AppGlobalInitTask) and read by
// the ad, analytics and device code that has no Context of its own.
public class AppGlobals {
    private static Application application;
    private static Context context;
    /**
     * Created when the class loads and bound to the main looper, so work posted to it always runs
     * on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Random UUID made once per process; it changes on every app restart.
     */
    private static final String sessionId = UUID.randomUUID().toString();
    private static boolean debugOn;
    private static boolean analyticsEnabled;
    /**
     * sdkEnabled starts as true and analyticsEnabled as false; this class has no setter for
     * either.
     */
    private static boolean sdkEnabled = true;

    public static void setContext(Context ctx) {
        // Prefers the application context, so an Activity passed in is not kept alive by this
        // static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // application stays null when the stored context is not an Application.
        if (context instanceof Application) {
            application = (Application) context;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Returns the same handler as getMainHandler().
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }
}
