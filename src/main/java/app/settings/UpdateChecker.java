/*
 * Eager singleton whose loadConfig passes straight through to SplashConfig. It declares
 * InterruptedException, so callers must catch or declare it.
 */
package app.settings;

import android.content.Context;

import app.config.json.SplashConfig;

/** Loads the splash/update config from the app's assets when the real-name check asks for it. */
public class UpdateChecker {
    private static final UpdateChecker instance = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return instance;
    }

    public void loadConfig(Context context) throws InterruptedException {
        SplashConfig.getInstance().loadConfig(context);
    }
}
