/*
 * Registers a receiver that switches debug mode at runtime. One action turns both DebugConfig and
 * the Mimo SDK debug flag off, and another turns both on; each switch is logged. Registration runs
 * on a worker thread and happens at most once per task instance.
 */
package app.init.tasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.MimoSdk;

import app.support.DebugConfig;

/**
 * 调试开关广播
 */
@SuppressLint("LongLogTag")
public class DebugModeInitTask implements AppInitTask {

    /**
     * Stops a second receiver from being registered if init is called again on the same instance.
     * The flag is per instance, not static.
     */
    public boolean initialized;

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public void init(Application application) {
        if (!initialized) {
            initialized = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 167));
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 222));
            // The switch is sent from outside the app (adb); API 33+ needs the export flag
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(new DebugReceiver(), filter, Context.RECEIVER_EXPORTED);
            } else {
                application.registerReceiver(new DebugReceiver(), filter);
            }
        }
    }

    /**
     * Static nested class, so it keeps no reference to the task. It reads only the intent's action
     * and ignores any extras.
     */
    public static final class DebugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early for null context or intent, so the action is never read from a null
            // intent.
            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();

            // Each known action sets both flags to the same value, keeping the app and SDK debug
            // states in step. Any other action does nothing.
            if (TextUtils.equals(action, Base64DecryptUtils.decrypt(new byte[]{}, 173))) {
                DebugConfig.setDebug(false);
                MimoSdk.setDebugOn(false);
                Log.e(HexDecryptUtils.decrypt(new byte[]{}, 196),
                        Base64DecryptUtils.decrypt(new byte[]{}, 136));
            } else if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 203))) {
                DebugConfig.setDebug(true);
                MimoSdk.setDebugOn(true);
                Log.e(HexDecryptUtils.decrypt(new byte[]{}, 103),
                        Base64DecryptUtils.decrypt(new byte[]{}, 229));
            }
        }

    }

}
