/*
 * Keeps events in a local SQLite table, each one stored as its identifying fields plus its JSON
 * data AES-encrypted into a blob. Callers reach the single instance through init or getInstance.
 * enqueue posts an EventRecordTask to AsyncHandler, insertFrom exposes the private insert, and
 * reload schedules an OldEventCleaner the same way. An uploader reads a batch with loadPage, which
 * decrypts rows back into a JSON array and collects their ids, and later passes those ids to
 * deleteRecords. insert and deleteRecords share the helper as a lock, and both update
 * UploadController's uploading flag.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.ActionReceiver;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.base.Event;
import com.xiaomi.onetrack.config.UploadController;
import com.xiaomi.onetrack.config2.AesCrypto;
import com.xiaomi.onetrack.config2.DataCodec;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    private static final String HEX_ENCODED_VALUE = HexDecryptUtils.decrypt(new byte[0], 141);
    private static final boolean DEBUG = false;
    private static final int EXPIRE_DAYS = 7;
    // 事件内容的最大容量
    private static final int MAX_BATCH_CHARS = 307200;
    // 最大的Blob容量 200 * 1024 (字节)
    private static final int MAX_BLOB_SIZE = 204800;
    private static final int QUERY_LIMIT = 300;  // 300
    private static final String BASE64_ENCODED_VALUE = Base64DecryptUtils.decrypt(new byte[0], 216);


    private static BroadcastReceiver RECEIVER = new ActionReceiver();
    private static EventStore INSTANCE;
    private DatabaseHelper helper;

    /**
     * Runs only from init under the class lock. The helper is built from AppContext's context, not
     * the one passed to init, and reload queues the cleaner before the instance is assigned.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        helper = new DatabaseHelper(context);
        reload();
    }

    /**
     * Public static accessors such as this one and insertFrom give code outside the class a path
     * to private state and methods.
     */
    public static DatabaseHelper getHelper(EventStore eventStore) {
        return eventStore.helper;
    }

    /**
     * Called only from init when the instance is first created, so the receiver is registered
     * once, with whatever context init received.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[0], 170));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[0], 85));
        context.registerReceiver(RECEIVER, intentFilter);
    }

    /**
     * Passing a null where clause deletes every row. Failures are only printed, so the caller
     * carries on as if the delete succeeded.
     */
    private void clearAll() {
        try {
            helper.getWritableDatabase().delete(Base64DecryptUtils.decrypt(new byte[0], 226), null,
                    null);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 105),
                    HexDecryptUtils.decrypt(new byte[0], 181));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no lock, so a concurrent insert or delete may or may not be counted.
     */
    public long count() {
        return DatabaseUtils
                .queryNumEntries(helper.getReadableDatabase(), HexDecryptUtils.decrypt(new byte[0], 60));
    }

    public static void insertFrom(EventStore eventStore, Event event) {
        eventStore.insert(event);
    }


    /**
     * Creates the instance lazily from the application context when init has not run yet.
     */
    public static EventStore getInstance() {
        if (INSTANCE == null) {
            init(AppContext.getApplicationContext());
        }
        return INSTANCE;
    }

    private void insert(Event event) {
        // Locks on helper, the same object deleteRecords uses, so an insert and a batch delete
        // never interleave. An invalid event is logged by name and dropped.
        synchronized (helper) {
            if (!event.isValid()) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[0], 189), Base64DecryptUtils.decrypt(new byte[0], 152) + event.getEventName() );
                return;
            }

            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(HexDecryptUtils.decrypt(new byte[0], 63), event.getAppId());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[0], 237), event.getPackageName());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[0], 205), event.getEventName());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[0], 11), event.getPriority() );
            contentValues.put(Base64DecryptUtils.decrypt(new byte[0], 207), System.currentTimeMillis() );
            // The data is serialised with toString and encrypted before the size check, so the
            // limit applies to the ciphertext, not the JSON text. An oversized event is dropped
            // without inserting.
            byte[] encrypt = encrypt(event.getData().toString());
            if (encrypt.length > MAX_BLOB_SIZE ) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 247), HexDecryptUtils.decrypt(new byte[0], 151));
                return;
            }
            contentValues.put(Base64DecryptUtils.decrypt(new byte[0], 27), encrypt);
            long insert = writableDatabase.insert(Base64DecryptUtils.decrypt(new byte[0], 158), null, contentValues);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 124), Base64DecryptUtils.decrypt(new byte[0], 99) + insert );
            // insert returns the new row id, or -1 on failure, which skips all the follow-up work
            // below.
            if (insert != -1) {
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 14), HexDecryptUtils.decrypt(new byte[0], 83) + count());
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Only one particular event name also records the insert time through AppInfoUtil.
                if (Base64DecryptUtils.decrypt(new byte[0], 79).equals(event.getEventName())) {
                    AppInfoUtil.saveEventTime(currentTimeMillis);
                }
                // Every successful insert sets the uploading flag to false, whereas deleteRecords
                // sets it to true only when the table is left empty.
                UploadController.setUploading(false);
            }
        }
    }

    /**
     * Double-checked creation under the class lock. The context argument is used only to register
     * the receiver.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (EventStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventStore();
                    registerReceiver(context);
                }
            }
        }
    }

    public synchronized void enqueue(Event event) {
        AsyncHandler.post(new EventRecordTask(this, event));
    }


    /**
     * Builds one upload batch from rows in the query's order: decrypted JSON in a JSONArray, row
     * ids in a parallel list, a row count and a flag. Returns null when no row was taken, when the
     * first row's integer from columnIndex5 exceeds page, or on any error. The cursor is closed on
     * every path.
     */
    public PageResult loadPage(int page) {
        Cursor cursor = null;
        try {
            Cursor query = helper.getReadableDatabase().query(Base64DecryptUtils.decrypt(new byte[0], 136),
                    null, null, null, null, null, HexDecryptUtils.decrypt(new byte[0], 196));
            cursor = query;
            int columnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[0], 41));
            int columnIndex2 = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[0], 93));
            int columnIndex3 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[0], 189));
            int columnIndex4 = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[0], 234));
            int columnIndex5 = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[0], 144));
            int columnIndex6 = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[0], 254));
            int columnIndex7 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[0], 215));
            JSONArray jSONArray = new JSONArray();
            ArrayList arrayList = new ArrayList();
            int i = 0;
            boolean z = true;
            int i2 = 0;
            // The running total of decrypted characters stops the loop once it reaches
            // MAX_BATCH_CHARS, and the row that crosses it is still kept. With 100000-char rows
            // the totals run 100000, 200000 and 300000, then 400000 at the fourth row, which is
            // added before the break.
            while (cursor.moveToNext()) {
                long j = cursor.getLong(columnIndex);
                long j2 = cursor.getLong(columnIndex7);
                String string = cursor.getString(columnIndex2);
                byte[] blob = cursor.getBlob(columnIndex6);
                String decrypt = blob != null ? decrypt(blob) : null;
                // Only the first row is compared with page. With page 2, a first value of 3
                // returns null, while values 1, 1, 3 are all read if the character cap is not
                // reached.
                if (z) {
                    z = false;
                    int i3 = cursor.getInt(columnIndex5);
                    if (i3 > page) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 194), Base64DecryptUtils.decrypt(new byte[0], 198) + page + Base64DecryptUtils.decrypt(new byte[0], 80) + i3 );
                        if (cursor == null) {
                            return null;
                        }
                        cursor.close();
                        return null;
                    }
                }
                // The JSONObject constructor is outside the inner try, so text that fails to parse
                // reaches the outer Exception handler and the whole call returns null. The inner
                // catch covers only the list additions.
                JSONObject jSONObject = new JSONObject(decrypt);
                try {
                    jSONArray.put(jSONObject);
                    arrayList.add(Long.valueOf(j));
                    i++;
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 111), HexDecryptUtils.decrypt(new byte[0], 132), e);
                }
                i2 += decrypt.length();
                if (i2 >= MAX_BATCH_CHARS) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 223), Base64DecryptUtils.decrypt(new byte[0], 81) + i2);
                    break;
                }
            }
            // The flag is true when the cursor ran past the last row. Otherwise it compares with
            // page the row the cursor stopped on, which is the row already added just before the
            // break.
            if (arrayList.size() > 0) {
                if (cursor.isAfterLast()) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 79),
                            HexDecryptUtils.decrypt(new byte[0], 13));
                    z = true;
                } else {
                    z = cursor.getInt(columnIndex5) > page;
                }
                PageResult pageResult = new PageResult(jSONArray, i, arrayList, z);
                if (cursor != null) {
                    cursor.close();
                }
                return pageResult;
            }
            if (cursor == null) {
                return null;
            }
            cursor.close();
            return null;
        } catch (SQLiteBlobTooBigException e2) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[0], 89),
                    HexDecryptUtils.decrypt(new byte[0], 116), e2);
            clearAll();
            if (cursor != null) {
                cursor.close();
                return null;
            }
            return null;
        } catch (Exception e3) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 219), "", e3);
            if (cursor == null) {
                return null;
            }
            cursor.close();
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }


    /**
     * The constructor calls this once at creation.
     */
    public void reload() {
        AsyncHandler.post(new OldEventCleaner(this));
    }

    /**
     * Deletes rows by id in one statement and returns how many were removed. It returns 0 for a
     * null or empty list, or when anything fails.
     */
    public int deleteRecords(ArrayList<Long> arrayList) {
        int delete;
        synchronized (helper) {
            int i = 1;
            if (arrayList == null || arrayList.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                // The capacity estimate sizes every id like the first one, plus one character each
                // and 16 for the fixed parts. For example, ten 4-digit ids give (4 + 1) * 10 + 16
                // = 66. It only presizes the builder, so longer ids just make it grow.
                StringBuilder sb = new StringBuilder(((Long.toString(arrayList.get(0).longValue()).length() + 1) * arrayList.size()) + 16);
                // The clause is two fixed pieces, then the first id, then each further id preceded
                // by a separator piece, then a closing piece, so ids appear in list order.
                sb.append(HexDecryptUtils.decrypt(new byte[0], 80));
                sb.append(HexDecryptUtils.decrypt(new byte[0], 221));
                sb.append(arrayList.get(0));
                int size = arrayList.size();
                while (i < size) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[0], 22));
                    sb.append(arrayList.get(i));
                    i++;
                }
                sb.append(HexDecryptUtils.decrypt(new byte[0], 221));
                delete = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[0], 89), sb.toString(), null);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 14), Base64DecryptUtils.decrypt(new byte[0], 53) + delete);
                // Counts the remaining rows through getInstance rather than this. The uploading
                // flag becomes true only when no rows are left.
                long count = getInstance().count();
                UploadController.setUploading(count == 0);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 48),
                        HexDecryptUtils.decrypt(new byte[0], 65) + count);
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 111), Base64DecryptUtils.decrypt(new byte[0], 12) + e);
                return 0;
            }
        }
        return delete;
    }


    public static byte[] encrypt(String str) {
        // The key is the hex text of DataCodec's key bytes, and AesCrypto receives the bytes of
        // that text, not the raw key. str.getBytes uses the platform default charset, which
        // decrypt mirrors with new String.
        String hexString = HashUtils.toHexString(DataCodec.getKeyBytes(), true);
        return AesCrypto.encryptBytes(str.getBytes(), hexString.getBytes());
    }

    public static String decrypt(byte[] bArr) {
        // Derives the same key as encrypt, so any blob written by insert can be read back.
        // loadPage calls this for every non-null blob.
        String hexString = HashUtils.toHexString(DataCodec.getKeyBytes(), true);
        byte[] decryptBytes = AesCrypto.decryptBytes(bArr, hexString.getBytes() );
        return new String(decryptBytes);
    }

    /**
     * Opens the database at version 1. onCreate runs one stored SQL statement, and onUpgrade does
     * nothing, so a version bump would leave existing tables as they are.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_STATE = null;
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = null;

        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[0], 82), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            sQLiteDatabase.execSQL(Base64DecryptUtils.decrypt(new byte[0], 81));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {

        }
    }
}
