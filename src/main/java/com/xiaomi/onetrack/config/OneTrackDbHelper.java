/*
 * SQLiteOpenHelper for a database at schema version 1. onCreate runs one SQL statement and logs
 * it. onUpgrade does nothing, so raising the version runs no migration and leaves existing tables
 * as they were created.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class OneTrackDbHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = null;
    private static final int DATABASE_VERSION = 1;

    public OneTrackDbHelper(Context context) {
        // The null CursorFactory makes SQLite use its default cursors.
        super(context, Base64DecryptUtils.decrypt(new byte[]{}, 124), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 21));
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 173));
    }

    /**
     * Left empty: on a version bump the old tables stay unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final String TABLE_EVENTS = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_EXTRA = null;
}
