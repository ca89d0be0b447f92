/*
 * Static holder of the context and configuration from OneTrack.createInstance, plus a
 * per-installation instance id. Every getter needs init to have run first, or the context is null
 * and the lookups that use it fail.
 */
package com.xiaomi.onetrack.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.util.AppInfoUtil;

import java.util.Locale;
import java.util.UUID;

/** The application context and configuration the SDK was started with (see OneTrack.createInstance). */
public class AppContext {
    private static volatile Context context;
    private static volatile Configuration configuration;
    private static volatile String instanceId;

    public static void init(Context ctx, Configuration config) {
        // Prefers the application context, so no activity is kept alive through this static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * getContext, getApplicationContext and getInstance all return the same stored context.
     */
    public static Context getApplicationContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /** A random id made on the first start and kept for the installation. */
    public static synchronized String getInstanceId() {
        // Looks first in memory, then in preferences, and only then makes a new id, so the same id
        // survives restarts until the app data is cleared.
        if (instanceId == null) {
            // Uses the same preferences file as AppInfoUtil.
            SharedPreferences prefs = context.getSharedPreferences("onetrack_prefs", Context.MODE_PRIVATE);
            instanceId = prefs.getString("instance_id", null);
            if (instanceId == null) {
                instanceId = UUID.randomUUID().toString();
                // apply writes in the background. The in-memory copy is already set, so this run
                // does not read the preferences again.
                prefs.edit().putString("instance_id", instanceId).apply();
            }
        }
        return instanceId;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        return AppInfoUtil.getVersionName();
    }

    public static String getRegionCode() {
        // Comes from the default locale, so it can be empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }
}
