/*
 * An immutable batch of records read together. The list is held as given, and isLast is set by
 * whoever builds the batch.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.db.model.EventRecord;

import java.util.ArrayList;

/** A batch of due tracking-URL records read from db.EventStore. */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean isLast;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
