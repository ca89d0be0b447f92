/*
 * Static wrappers that fetch the shared ConfigManager, setting it up on first use, and forward the
 * support check or the value lookup to it.
 */
package app.sdk.provider;

import android.content.Context;

public class ConfigHelper {

    public static boolean isSupported(Context context) {
        ConfigManager manager = ConfigManager.getInstance(context);
        return manager.isSupported();
    }


    public static String getValue(Context context) {

        ConfigManager manager = ConfigManager.getInstance(context);
        String value = manager.fetchValue();

        return value;
    }


}
