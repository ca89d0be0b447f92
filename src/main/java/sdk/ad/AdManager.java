/*
 * Lazily created singleton backed by the private "sdk_ad" preferences. release stores a flag and
 * recordExit raises a counter; both are written asynchronously with apply.
 */
package sdk.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the splash ad that waits behind the agreement screen and records how the user left it:
 * {@link #release()} lets the splash go on, {@link #recordExit()} counts an exit.
 */
public class AdManager {
    public interface SplashAd {
        void close();

        void onExit();
    }

    private static AdManager instance;
    private final SharedPreferences prefs;
    public SplashAd splashAd;

    private AdManager(Context context) {
        // Keeps the application context instead of the passed one, so the singleton holds no
        // activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("sdk_ad", Context.MODE_PRIVATE);
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public void release() {
        prefs.edit().putBoolean("released", true).apply();
    }

    public void recordExit() {
        // Read-modify-write: a stored 2 becomes 3, and a missing key counts as 0.
        prefs.edit().putInt("exit_count", prefs.getInt("exit_count", 0) + 1).apply();
    }
}
