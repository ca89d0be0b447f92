/*
 * Deletes stored events older than the start of the day seven days back, then sets
 * UploadController's uploading flag from the number of events left. The whole run holds the lock
 * on the store's helper, so it does not interleave with other code that locks the same object.
 * Failures are logged at debug level only, and the cursor is always closed.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadController;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class OldEventCleaner implements Runnable {
    public final EventStore eventStore;

    public OldEventCleaner(EventStore eventStore2) {
        eventStore = eventStore2;
    }

    @Override
    public void run() {
        // The helper is used both as the lock and as the source of the writable database.
        synchronized (EventStore.getHelper(eventStore)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getHelper(this.eventStore).getWritableDatabase();
                // start of the day seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // With leniency, which is Calendar's default, a day of year below 1 rolls into the
                // previous year. Example: day 100 at 15:30:12 becomes day 93 at 00:00:00;
                // milliseconds are not reset.
                instance.set(Calendar.DAY_OF_YEAR, instance.get(Calendar.DAY_OF_YEAR) - 7);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                long j = instance.getTimeInMillis();
                String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 111);
                String[] selectionArgs = {Long.toString(j)};
                // The query only checks whether any row matches; the delete below reuses the same
                // selection and arguments.
                cursor = writableDatabase.query(Base64DecryptUtils.decrypt(new byte[]{}, 151), new String[]{}, decrypt, selectionArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 232));
                // With no matching rows the delete is skipped.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 240), decrypt, selectionArgs);
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 15) + delete);
                }
                long count = EventStore.getInstance().count();
                // Passes true only when the store holds no events after the cleanup.
                UploadController.setUploading(count == 0);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 108) + count);
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 213) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
