/*
 * Stores the records of an event batch and asks the scheduler to upload them.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.base.Event;
import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

/** Stores the tracking-URL records an event carries and asks the scheduler to send them. */
public class QueryTask implements Runnable {
    public final EventStore store;
    public final Event event;

    public QueryTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Only db.model.EventBatch events carry records, and any other event is dropped.
        if (!(event instanceof EventBatch)) {
            return;
        }
        boolean added = false;
        for (EventRecord record : ((EventBatch) event).getRecords()) {
            // The non-short-circuit |= inserts every record. A result of -1 counts as not stored.
            added |= EventStore.insertRecord(store, record) != -1L;
        }
        // The upload is triggered only when at least one record was stored, so an empty or fully
        // failed batch triggers nothing.
        if (added) {
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
