/*
 * Deletes stored event rows older than a cutoff at the start of the day seven days back, as a
 * Runnable meant to run off the caller's thread. It locks the EventStore helper and opens the
 * writable database. It then queries with the cutoff to see whether any rows match, and only then
 * runs a delete with the same clause and argument. Errors are logged and swallowed, and the cursor
 * is closed on every path.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class ExpiredDataCleaner implements Runnable {

    public final EventStore dbHelper;

    public ExpiredDataCleaner(EventStore dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {

        // Holding the helper's monitor keeps this query-then-delete from interleaving with any
        // other code that locks the same helper.
        synchronized (EventStore.getHelper(dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getHelper(dbHelper).getWritableDatabase();
                // start of the day seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going below day 1 rolls into the previous
                // year: day 3 at 15:42:10 becomes day 361, or 362 after a leap year, at 00:00:00
                // once the time fields below are set.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timestampStart = calendar.getTimeInMillis();

                String whereClause = Base64DecryptUtils.decrypt(new byte[]{}, 58);
                String[] whereArgs = new String[]{Long.toString(timestampStart)};

                cursor = db.query(
                        HexDecryptUtils.decrypt(new byte[]{}, 54),
                        new String[]{},
                        whereClause,
                        whereArgs,
                        null, null,
                        HexDecryptUtils.decrypt(new byte[]{}, 62));
                // The query only tests for matches; reusing whereClause and whereArgs makes the
                // delete remove the same rows it found.
                if (cursor.getCount() != 0) {
                    int count = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 19), whereClause, whereArgs);
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{-119, -19, -96, -49, -95, -56, -68, -45, -95, -20, -115, -29, -126, -27, -128, -14}, 200),
                            HexDecryptUtils.decrypt(new byte[]{}, 31) + count);
                }
                // The total row count is only fetched when logging is on, so the extra count()
                // call is skipped otherwise.
                if (Logger2.enabled) {
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 163),
                            Base64DecryptUtils.decrypt(new byte[]{}, 167) + this.dbHelper.count());
                }
            } catch (Exception e) {
                Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 17) + e);
            } finally {
                // cursor stays null if an exception was thrown before the query returned.
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    }

}
