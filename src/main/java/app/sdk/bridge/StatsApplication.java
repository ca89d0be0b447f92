/*
 * Application subclass that hooks the process into SdkBridge2 and tracks activities. SdkBridge2
 * gets the base context during attachBaseContext and the app itself during onCreate.
 */
package app.sdk.bridge;

import android.app.Application;
import android.content.Context;

import ui.lifecycle.ActivityTracker;

public class StatsApplication extends Application {
    
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super runs first so the base context is attached before SdkBridge2 receives it.
        SdkBridge2.attachBaseContext(this, base);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The activity tracker is registered before SdkBridge2.onAppCreate, so activities started
        // from that call are already observed.
        registerActivityLifecycleCallbacks(ActivityTracker.instance());
        SdkBridge2.onAppCreate(this);
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
