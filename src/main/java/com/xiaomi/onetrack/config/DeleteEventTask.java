/*
 * Runnable that deletes every row in a table of the ConfigCache's database that matches the held
 * id, passed as the single bound argument of the where clause.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Deletes the rows matching {@code eventId} through the database of a {@link ConfigCache}.
 */
public class DeleteEventTask implements Runnable {

    public final ConfigCache owner; // 持有 ConfigCache 引用
    public final String eventId;

    public DeleteEventTask(ConfigCache owner, String eventId) {
        this.owner = owner;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigCache.getDbHelper(owner).getWritableDatabase();

            String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 188);
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 52),
                    whereClause, new String[]{eventId});
        } catch (Exception e) {
            // Any failure, including opening the database, is printed and swallowed, so the caller
            // gets no signal.
            e.printStackTrace();
        }
    }
}
