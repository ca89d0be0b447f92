/*
 * Stores one event on a background thread, hands it to the store in the db package, logs it and
 * asks the upload manager to queue an upload at the event's priority. The steps run in order, so
 * an exception in the insert skips the query, the log line and the enqueue. The exception is
 * logged, not rethrown.
 */
package com.xiaomi.onetrack.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.Event;
import com.xiaomi.onetrack.util.Logger2;

public class EventRecordTask implements Runnable {
    public final Event event;
    public final EventStore eventStore;

    public EventRecordTask(EventStore eventStore2, Event event2) {
        eventStore = eventStore2;
        event = event2;
    }

    @Override
    public void run() {
        try {
            // A static helper that takes the target store explicitly; this runs before anything
            // else sees the event.
            EventStore.insertFrom(eventStore, event);
            com.xiaomi.onetrack.db.EventStore.getInstance().queryAsync(event);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 143) + event.getSessionId() + Base64DecryptUtils.decrypt(new byte[]{}, 247) + event.getExtra().toString());
            int priority = event.getPriority();
            // The upload is queued only after the event has been written, so the upload can find
            // it.
            UploadManager.getInstance().enqueue(priority, false);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 192), e);
        }
    }
}
