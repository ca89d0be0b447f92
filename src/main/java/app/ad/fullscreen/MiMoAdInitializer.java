/*
 * Sets up the ad mediation SDK once per process through a lazily created shared instance. A caller
 * gets the instance and calls init with an app id and a listener. init builds the SDK config from
 * the package name and a debug flag, logs a tracking value, and starts the SDK's asynchronous
 * init. The SDK callback sets the initialized flag and notifies the listener on the main thread.
 * Once the flag is true, later init calls return at once.
 */
package app.ad.fullscreen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.ads.util.Log2;
import app.ads.util.MainThreadRunner;
import app.sdk.bridge.SdkBridge;

public class MiMoAdInitializer {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static MiMoAdInitializer instance;
    public String logPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 118);
    /**
     * Written only by the SDK callbacks. Once it is true, init skips the SDK and answers the
     * listener straight away.
     */
    public boolean initialized = false;

    /**
     * The null check has no locking, so the first call should come from one thread.
     */
    public static MiMoAdInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoAdInitializer();
        }
        return instance;
    }

    /**
     * The label is passed to the SDK as the app name. If the app's own package cannot be found, it
     * falls back to an empty string.
     */
    public String getAppLabel() {
        try {
            Context context = SdkBridge.getManager().getApplication();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            return label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void init(final String appId, final SuccessListener listener) {
        // When already set up, the listener runs right away on the caller's thread. The SDK path
        // posts it to the main thread instead.
        if (initialized) {
            if (listener != null) {
                listener.onSuccess();
            }
            String debugMsg = (logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 232));
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 84), debugMsg);
            return;
        }
        // Staging mode is on only when the app's package name matches this fixed string exactly.
        boolean isStaging = TextUtils.equals(SdkBridge.getManager().getApplication().getPackageName(), Base64DecryptUtils.decrypt(new byte[]{}, 147));
        String appLabel = getAppLabel();
        // Debug mode is on only when this call returns exactly 1.
        boolean isDebug = az.kwVQR() == 1;
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isStaging)
                .build();
        // Stays null if building the action or reading its content throws, and the log below is
        // then skipped.
        String mInitResult = null;
        try {
            mInitResult = new BaseAction.Builder(SdkBridge.getManager().getApplication())
                    .action(Base64DecryptUtils.decrypt(new byte[]{}, 118))
                    .tagId("")
                    .triggerId("")
                    .build()
                    .mContent
                    .optString(HexDecryptUtils.decrypt(new byte[]{}, 138));
        } catch (Exception e) {
            // The tracking content is only logged; init goes on without it
        }
        if (mInitResult != null) {
            String logTag = HexDecryptUtils.decrypt(new byte[]{}, 50);
            try {
                String logMsg = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 129) + mInitResult;
                Log2.debugTag(logTag, logMsg);
            } catch (Exception e) {
                // Logging failures are ignored
            }
        }
        // This call returns before the SDK answers. The outcome arrives later through the listener
        // passed in.
        MiMoNewSdk.init(
                SdkBridge.getManager().getApplication(),
                appId,
                appLabel,
                sdkConfig,
                new IMediationConfigInitListener() {
                    // each init call reports once, also when a second init comes before the first answer
                    private int pendingCount = 0;

                    @Override
                    public void onFailed(int errorCode) {
                        String debugMsg = (logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 18)) + errorCode;
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 4), debugMsg);
                        // A fresh listener is made for each init call, so this counter lets only
                        // its first callback reach the caller.
                        if (pendingCount == 0) {
                            pendingCount += 1;
                            // Clearing the flag lets a later init call try the SDK again instead
                            // of returning early.
                            initialized = false;
                            // Failure also ends in the caller's onSuccess, so callers check
                            // isInitialized to learn the outcome.
                            MainThreadRunner.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess() {
                        String debugMsg = (logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 170));
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 253), debugMsg);
                        if (pendingCount == 0) {
                            pendingCount += 1;
                            // From now on, init calls take the early return and isInitialized
                            // reports true.
                            initialized = true;
                            MainThreadRunner.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The one callback that init uses for both outcomes.
     */
    public interface SuccessListener {
        void onSuccess();
    }
}
