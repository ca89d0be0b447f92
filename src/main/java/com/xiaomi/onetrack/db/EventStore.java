/*
 * Keeps events in a local SQLite table behind a lazily created singleton. Rows are written by
 * insert (reached through insertRecord) and read by loadBatch, which returns up to 100 rows that
 * isDue accepts. deleteByIds, deleteExpired, clearTable and updateStatus remove or change rows,
 * and queryAsync hands an event to a QueryTask on HandlerExecutor. Creating the instance also
 * queues an ExpiredDataCleaner. The DbHelper is both the connection owner and the lock: most
 * database methods synchronize on it, so their reads and writes run one at a time across threads.
 */
package com.xiaomi.onetrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.base.Event;
import com.xiaomi.onetrack.config.UploadController;
import com.xiaomi.onetrack.db.async.HandlerExecutor;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.scheduler.EventBatch;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

/**
 * 事件的本地存储：写入、读取与清理。
 */
public class EventStore {

    /**
     * Assigned once by initialize; getInstance reads it without taking the class lock.
     */
    private static EventStore instance;
    private final DbHelper helper;
    private static final int EXPIRE_SECONDS = 300;
    private static final int EXPIRE_DAYS = 7;
    private static final int MAX_DB_SIZE = 200 * 1024;
    /**
     * isDue treats rows whose retry count has reached this value as never due, and deleteExpired
     * passes it as the only selection argument.
     */
    private static final int MAX_RETRY_COUNT = 4;
    /**
     * loadBatch stops collecting once this many due rows have been taken, so one batch holds at
     * most 100 records.
     */
    private static final int MAX_BATCH_SIZE = 100;

    /**
     * 数据库帮助类，负责数据库的创建和版本管理
     */
    public static class DbHelper extends SQLiteOpenHelper {
        /**
         * onUpgrade is empty, so raising this value changes the version number but leaves the
         * existing table as it is.
         */
        private static final int DB_VERSION = 1;

        public DbHelper(Context context) {
            // The file name comes from a decoded string; SQLiteOpenHelper opens or creates the
            // file only on the first getWritableDatabase or getReadableDatabase call.
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 153), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; the whole schema comes from this
            // one decoded statement.
            String sql = Base64DecryptUtils.decrypt(new byte[]{}, 160);
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The context comes from AppContext; the argument given to initialize is not passed in.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        this.helper = new DbHelper(context);
        // The cleaner task is built with this object, so it can run even though the static
        // instance field is assigned only after the constructor returns.
        scheduleInit();
    }

    public static EventStore getInstance() {
        // Fast check without locking; initialize repeats the check under the class lock before
        // constructing.
        if (instance == null) {
            initialize(AppContext.getContext());
        }
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * 异步提交事件任务
     */
    public void queryAsync(Event event) {
        try {
            // The task runs later on the executor's thread; a failure to post is logged and not
            // rethrown, so callers never see it.
            HandlerExecutor.post((new QueryTask(this, event)));
        } catch (Throwable ignored) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 204) + ignored.getMessage());
        }
    }

    /**
     * 单条事件写入
     */
    private long insert(EventRecord eventRecord) {
        // Locks on the same helper as the other database methods, so an insert never overlaps a
        // batch read or a delete.
        synchronized (helper) {
            try {
                // Invalid records are never written; -1 matches the value SQLiteDatabase.insert
                // returns on failure.
                if (!eventRecord.isValid()) {
                    Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 43) + eventRecord.getParams());
                    return -1L;
                }
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 83), eventRecord.getCategory());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), eventRecord.getContent());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 23), eventRecord.getParams());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), eventRecord.getTime());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), eventRecord.getName());
                long rowId = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 50), null, contentValues);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 201) + rowId);
                // count() runs a full row count, so it is only called when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 179) + count());
                }
                return rowId;
            } catch (Throwable ignored) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 71) + ignored.getMessage());
                // Any Throwable, including errors from opening the database, ends in -1 instead of
                // reaching the caller.
                return -1L;
            }
        }
    }

    /**
     * 批量删除指定ID事件
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (helper) {
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // len is the digit count of the first id and is used only to size the buffer;
                    // for ids [123, 45, 6] it is 3, giving capacity 3*4+16 = 28, and the builder
                    // grows if that is too small.
                    int len = (Long.toString(ids.get(0))).length();
                    StringBuilder stringBuilder = new StringBuilder(ids.size() * (len + 1) + 16);
                    // The where clause is a decoded prefix, the first id, then a decoded separator
                    // before each further id, closed by a decoded suffix; the ids are written into
                    // the text and no bind arguments are used.
                    stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 28)).append(Base64DecryptUtils.decrypt(new byte[]{}, 31)).append(ids.get(0));
                    for (int i = 1; i < ids.size(); i++) {
                        stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 235)).append(ids.get(i));
                    }
                    stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 47));
                    // The returned count is 0 for a null or empty list and also when any Exception
                    // occurs.
                    int affected = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 22), stringBuilder.toString(), null);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 22) + affected);
                    if (Logger2.debugEnabled) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 156) + count());
                    }
                    return affected;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 116) + e);
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * 批量更新事件状态
     */
    public void updateStatus(ArrayList<Integer> ids) {
        // All ids are updated inside one transaction, so either every statement is committed or
        // none is.
        synchronized (helper) {
            try {
                if (ids != null && ids.size() > 0) {
                    HexDecryptUtils.decrypt(new byte[]{}, 129);
                    SQLiteDatabase db = null;

                    try {
                        db = helper.getWritableDatabase();
                        db.beginTransaction();
                        for (Integer pId : ids) {
                            // The format receives four decoded strings and the id; each id gets
                            // its own execSQL call.
                            String sql = String.format(HexDecryptUtils.decrypt(new byte[]{}, 233),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 6),
                                    HexDecryptUtils.decrypt(new byte[]{}, 237),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 162), pId.intValue());
                            db.execSQL(sql);
                        }

                        // Marks the transaction for commit; the endTransaction call below performs
                        // the commit, while an exception before this point makes endTransaction
                        // roll back.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 104) + e.getMessage());
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception closeError) {
                                Logger2.error(HexDecryptUtils.decrypt(new byte[]{45, 73, 4, 107, 5, 108, 24, 119, 5, 72, 41, 71,
                                        38, 65, 36, 86}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 114) + closeError.getMessage());
                            }
                        }
                        // After rolling back and closing, an Exception ends the method quietly and
                        // is not rethrown.
                        return;
                    } catch (Throwable t) {
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception closeError) {
                                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 91) + closeError.getMessage());
                            }
                        }
                        throw t;
                    }
                    // 事务成功后结束事务并关闭数据库
                    try {
                        db.endTransaction();
                        // Closing the shared database here is allowed because the next
                        // getWritableDatabase or getReadableDatabase call on the helper opens it
                        // again.
                        db.close();
                    } catch (Exception closeError) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{-27, -127, -52, -93, -51, -92, -48, -65, -51, -128, -31, -113,
                                -18, -119, -20, -98}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 21) + closeError.getMessage());
                    }
                }
            } catch (Throwable e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 217) + e.getMessage());
            }
        }
    }

    /**
     * 清空表数据
     */
    private void clearTable() {
        // Takes no lock itself; its only caller in this class, loadBatch, already holds the helper
        // lock.
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // A null where clause deletes every row in the table.
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 67), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 138));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断事件是否已到可重试时间
     */
    public boolean isDue(long now, long createTime, int retryCount) {
        // A row that has never been retried is due at once.
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount < MAX_RETRY_COUNT) {
            // Retries 1 to 3 wait for the interval at index retryCount-1; with retryCount 2, index
            // 1 is used, and the row is due once |now - createTime| reaches that interval.
            // loadBatch passes milliseconds.
            int interval = UploadController.getIntervalFor(retryCount - 1);
            // Using the absolute difference means a clock set back before createTime still counts
            // as elapsed time.
            long diff = Math.abs(now - createTime);
            return diff >= interval;
        }
        // From MAX_RETRY_COUNT (4) upward a row is never due again.
        return false;
    }

    /**
     * 读取一批已到期的事件
     */
    public EventBatch loadBatch() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String selection = null;
                String[] args = null;
                String order = Base64DecryptUtils.decrypt(new byte[]{}, 156);
                // The query has no selection, so every row is read in the decoded order and
                // filtering is done row by row through isDue.
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 106), null, selection, args, null, null, order);
                int colId = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 38));
                int colContent = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 89));
                int colExtra = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 190));
                int colStatus = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 54));
                int colPriority = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                int colVersion = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 107));
                int colSource = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 237));
                ArrayList<EventRecord> list = new ArrayList<>();
                long now = System.currentTimeMillis();
                int count = 0;

                while (cursor.moveToNext()) {
                    // The retry count comes from the column index held in colSource and the time
                    // from colPriority; these fill isDue's retryCount and createTime.
                    int retry = cursor.getInt(colSource);

                    long time = cursor.getLong(colPriority);
                    if (!isDue(now, time, retry)) {
                        // Rows that are not due are skipped and do not count toward
                        // MAX_BATCH_SIZE.
                        continue;
                    }
                    int id = cursor.getInt(colId);

                    String content = cursor.getString(colVersion);
                    EventRecord record = new EventRecord();
                    // The record gets its name from the colVersion column, its type from the row
                    // id, and its state from the retry count.
                    record.setName(content);
                    record.setType(id);
                    record.setTime(time);
                    record.setState(retry);
                    list.add(record);
                    ++count;

                    // Breaking leaves the cursor on the row just taken, so isAfterLast is false
                    // and the batch reports that more rows may remain.
                    if (count >= MAX_BATCH_SIZE) {
                        break;
                    }
                }

                // 为空或游标已读到末尾时视为全部读完
                boolean allLoaded = true;
                // allLoaded becomes false only when rows were taken and the cursor stopped before
                // the end; an empty result always reports everything loaded.
                if (list.size() > 0) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{28, 120, 53, 90, 52, 93, 41, 70, 52, 121, 24, 118, 23, 112, 21, 103}, 93), HexDecryptUtils.decrypt(new byte[]{}, 170) + list.size());
                    if (!cursor.isAfterLast()) {
                        allLoaded = false;
                    } else {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 21));
                    }
                }

                // count always equals list.size() here.
                return new EventBatch(count, list, allLoaded);
            } catch (SQLiteBlobTooBigException e) {
                // When a row is too large to read into the cursor, the whole table is wiped and
                // null is returned.
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 200), e);
                clearTable();
            } catch (Exception e) {
                // Any other exception also yields null, so callers must check for null before
                // using the batch.
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 13), "", e);
            } finally {
                // Runs on every path, so the cursor is closed even after clearTable or a failed
                // query.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * 提交数据清理任务
     */
    public void scheduleInit() {
        // Public, so the cleanup task can be queued again beyond the one the constructor posts.
        HandlerExecutor.post((new ExpiredDataCleaner(this)));
    }

    /**
     * 按条件删除数据并记录删除条数
     */
    public void deleteExpired() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // The same decoded where clause and arguments are used for both the count query
                // and the delete, so the two calls match the same rows.
                String where = HexDecryptUtils.decrypt(new byte[]{}, 68);
                String[] args = new String[]{Long.toString(MAX_RETRY_COUNT)};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 202), new String[]{}, where, args, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 128));
                // The delete runs only when the query found at least one matching row.
                if (cursor.getCount() != 0) {
                    int deleted = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 139), where, args);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{80, 49, 115, 87, 101, 82, 100, 43, 67, 109, 85, 88,
                            87, 106, 116, 86, 78, 70, 77, 50, 82, 65, 61, 61, 10}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 193) + deleted);
                }

                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 226) + count());
                }
            } catch (Exception e) {
                // Failures are logged at info level and swallowed.
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 207) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 获取数据库中事件条数
     */
    public long count() {
        // Takes no lock; inside this class it is called only from methods that already hold the
        // helper lock.
        SQLiteDatabase db = helper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, HexDecryptUtils.decrypt(new byte[]{}, 40));
    }

    /**
     * Gives code outside this class a way to call the private insert on a given store.
     */
    public static long insertRecord(EventStore store, EventRecord record) {
        return store.insert(record);
    }

    /**
     * Exposes the shared helper, which is also the object the database methods lock on.
     */
    public static DbHelper getHelper(EventStore store) {
        return store.helper;
    }
}
