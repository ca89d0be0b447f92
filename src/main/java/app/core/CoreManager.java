/*
 * A singleton whose init must run once with the Application before anything reads MmkvStore,
 * because it is the call that runs MmkvStore.init.
 */
package app.core;

import android.app.Application;

import app.ads.util.MmkvStore;

/**
 * Core module: sets up the shared key-value store the other parts read at start.
 */
public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        MmkvStore.init(application);
    }
}
