/*
 * Loads one stored record by its id from the database held by a ConfigCache, on whatever thread
 * runs it as a Callable. call() only delegates to queryRecord(), which queries with the id as the
 * sole selection argument, maps the first matching row into a StoredEvent and closes the cursor on
 * every exit path. A missing row or any Exception during the query yields null instead of an
 * error; only non-Exception throwables propagate to the caller.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordLoader implements Callable {
    /**
     * Source of the database, reached through ConfigCache.getDbHelper before each query.
     */
    public final ConfigCache dbHelper;
    /**
     * Bound to the single placeholder of the selection, so exactly one argument is passed.
     */
    public final String recordId;

    public RecordLoader(ConfigCache dbHelper, String recordId) {
        this.dbHelper = dbHelper;
        this.recordId = recordId;
    }

    /**
     * 通过判别进行查询
     * @return 查询的数据
     */
    public StoredEvent queryRecord() throws Exception {
        StoredEvent data = null;
        Cursor cursor = null;
        boolean failed = false;
        try {
            try {
                String byteDec = HexDecryptUtils.decrypt(new byte[]{}, 210);
                SQLiteDatabase db = ConfigCache.getDbHelper(dbHelper).getWritableDatabase();
                // All columns are returned because the projection is null; grouping, having and
                // ordering are unset, so which row comes first among duplicates is left to SQLite.
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 97), null, byteDec, new String[]{recordId}, null, null, null);
                int eventColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 69));
                int extraColumn = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 157));
                int payloadColumn = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 39));
                int idColumn = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 212));
                // Only the first row is mapped: the break leaves the loop after one pass, so later
                // rows with the same id are ignored.
                while (cursor.moveToNext()) {
                    data = new StoredEvent();
                    data.eventName = cursor.getString(eventColumn);
                    String keyValue = cursor.getString(extraColumn);
                    if (!TextUtils.isEmpty(keyValue)) {
                        data.extras = new JSONObject(keyValue);
                    }
                    // When the extras column is null or empty, extras stays null and that null is
                    // still passed to parseRate.
                    data.startTime = ConfigCache.parseRate(data.extras);
                    data.payload = cursor.getString(payloadColumn);
                    data.rowId = cursor.getLong(idColumn);
                    break;
                }
            } catch (Exception e) {
                // Marks the failure so the code below closes the cursor and returns null rather
                // than a partly filled StoredEvent.
                failed = true;
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 51), e.getMessage());
            }
        } catch (Throwable t) {
            // 非Exception的错误：关闭游标后继续抛出
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 119));
                }
            }
            // The cursor is closed before rethrowing so an Error does not leave it open; a failure
            // to close is only logged.
            throw t;
        }
        if (failed) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                }
            }
            return null;
        }
        if (data == null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 5));
                }
            }
            return null;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 48));
            }
        }
        return data;
    }

    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
