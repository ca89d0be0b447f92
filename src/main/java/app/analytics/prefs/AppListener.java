/*
 * Contract for classes that run setup against the Application when loaded.
 */
package app.analytics.prefs;

import android.app.Application;

public abstract class AppListener {
    /**
     * 初始化
     *
     * @param application Application
     */
    public abstract boolean initWithApplication(Application application);
}
