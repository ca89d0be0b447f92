/*
 * Forwards an Activity's lifecycle callbacks into a LifecycleRegistry and into SDK bridge hooks,
 * so a host Activity can call these methods from its own callbacks. Each lifecycle method moves
 * the registry to the matching state. Create, resume, pause, result and new-intent also notify
 * SdkBridge2. On onResume and onNewIntent, handleDeeplink gathers parameters from the intent and
 * stores them on SdkBridge. The registry is the only state held and getLifecycle exposes it, so
 * the host must call these methods in Android's lifecycle order for observers to see the usual
 * sequence.
 */
package app.sdk.bridge2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import ad.manager.AdController;
import app.sdk.bridge.SdkBridge;
import app.sdk.bridge.SdkBridge2;
import app.sdk.bridge.StatsReporter;
import app.config.json.SplashConfig;

import java.util.HashMap;

public class ActivityLifecycleDelegate {

    /**
     * Observers of the host's lifecycle only advance when the host forwards the matching callbacks
     * to this delegate.
     */
    public LifecycleRegistry lifecycleRegistry;


    /**
     * The owner given here is the one the registry reports to its observers.
     */
    public ActivityLifecycleDelegate(LifecycleOwner lifecycleOwner) {
        lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }

    // Collects intent extras and URI query parameters and hands them over as deeplink parameters.
    public final void handleDeeplink(Intent intent){
        if(intent == null){
            return;
        }
        ComponentName componentName = intent.getComponent();
        // Only intents whose target component class name contains the app key from SplashConfig
        // are read; intents with no explicit component are ignored.
        if(componentName != null && componentName.getClassName().contains(SplashConfig.getInstance().getAppKey())){
            Bundle extras = intent.getExtras();
            // Falling back to Bundle.EMPTY makes the loop below run zero times instead of needing
            // a separate null branch.
            if (extras == null) {
                extras = Bundle.EMPTY;
            }
            HashMap<String, String> params = new HashMap<>();
            for (String key : extras.keySet()) {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 184) + key + Base64DecryptUtils.decrypt(new byte[]{}, 71) + extras.get(key));
                // Extras whose value is null are skipped; every other type becomes a string, for
                // example an Integer 5 becomes "5" and a Boolean true becomes "true".
                Object value = extras.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        params.put(key, extras.getString(key));
                    } else if (value instanceof Long) {
                        params.put(key, String.valueOf(extras.getLong(key)));
                    } else if (value instanceof Integer) {
                        params.put(key, String.valueOf(extras.getInt(key)));
                    } else if (value instanceof Boolean) {
                        params.put(key, String.valueOf(extras.getBoolean(key)));
                    } else {
                        params.put(key, String.valueOf(extras.get(key)));
                    }
                }
            }
            Uri data = intent.getData();
            if (data != null) {
                // Query parameters are put after the extras, so a query name that matches an extra
                // key replaces that extra's value; for a repeated name getQueryParameter gives
                // only the first value.
                for (String name : data.getQueryParameterNames()) {
                    String queryParameter = data.getQueryParameter(name);
                    params.put(name, queryParameter);
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 238) + name + Base64DecryptUtils.decrypt(new byte[]{}, 142) + queryParameter);
                }
            }
            // An empty map is never passed, so deeplink parameters already held by SdkBridge stay
            // as they were when this intent carries none.
            if (params.size() > 0) {
                SdkBridge.getInstance().setDeeplinkParams(params);
            }
        }
    }


    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * The registry reaches CREATED before the SDK hooks run, so observers see ON_CREATE first.
     */
    public void onCreate(Bundle bundle, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBridge2.onActivityDetach(activity);
        StatsReporter.updateLevel(4);
        SplashConfig.getInstance().applyFullScreen(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBridge2.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBridge2.dispatchNewIntent(activity, intent);
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 62),  Base64DecryptUtils.decrypt(new byte[]{}, 230)+ intent);
        handleDeeplink(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        int hideAdFlag = SdkBridge.getInstance().getHideAdFlag();
        // A hide flag of 1 suppresses the resume check; any other value, together with regained
        // focus, lets AdController check for resume.
        if (hasFocus && hideAdFlag != 1) {
            AdController.getInstance4().checkResume();
        }
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 175));
    }

    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBridge2.onActivityStart(activity);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 142));
        // Reads whatever getIntent returns on every resume, so the same parameters are set again
        // each time the Activity returns to the foreground.
        handleDeeplink(activity.getIntent());
    }

    public void onRestart() {
    }

    /**
     * Pairs SdkBridge2.onActivityStop with onActivityStart in onResume; onStop only updates the
     * registry.
     */
    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBridge2.onActivityStop(activity);
    }


    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }


    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
