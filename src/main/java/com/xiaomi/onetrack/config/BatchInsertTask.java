/*
 * Runnable that, when run, logs the held list if debug logging is on, then hands it and the stored
 * ConfigCache to ConfigCache.saveEntriesTo.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

/**
 * Passes a list of entries to {@link ConfigCache}.
 */
public class BatchInsertTask implements Runnable {

    public final ConfigCache owner;
    public final ArrayList events;

    public BatchInsertTask(ConfigCache owner, ArrayList events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void run() {
        if (Logger.debugEnabled) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103),
                    Base64DecryptUtils.decrypt(new byte[]{}, 123) + events);
        }

        // The list is not copied in the constructor, so anything added to it before run() executes
        // is saved too.
        ConfigCache.saveEntriesTo(owner, events);
    }
}
