/*
 * Base for modules that start in two phases, onApplicationCreate and then initialize, and identify
 * themselves by getModuleId. The public initialized flag is never set here, so subclasses must set
 * it for isInitialized to report true.
 */
package com.module.base;

import android.app.Application;
import android.content.Context;

public abstract class SdkModule {

    public boolean initialized = false;

    public abstract void onApplicationCreate(Application app);
    public abstract void initialize(Application app, Context context);
    public abstract int getModuleId();

    public final boolean isInitialized() {
        return initialized;
    }

}
