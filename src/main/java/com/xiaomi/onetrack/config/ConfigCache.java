/*
 * Keeps config entries of type StoredEvent in memory, keyed by name, in front of a SQLite table
 * reached through OneTrackDbHelper. Reads go through getEntry or findItem. Both load a key that is
 * missing, or one that loadedFlags marks as saved since its last load, by running a RecordLoader
 * on AsyncHandler and waiting up to five seconds. saveEntries writes a batch in one transaction,
 * updating or inserting each entry by name, then flags it so its next read reloads it. The typed
 * getters pick one object out of an array in an entry's extras and fall back to the caller's
 * default whenever anything is missing or fails.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.database.AsyncHandler;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigCache {

    private static final String TAG = null;
    /**
     * Serves both as the fallback sample rate and as the upper bound clampRate allows.
     */
    private static final int DEFAULT_RATE = 100; // 默认采样率 100

    /**
     * Holds the last loaded copy of each entry. An entry stays here even when a later reload
     * returns nothing, so readers can get an older value.
     */
    private ConcurrentHashMap<String, StoredEvent> cache;
    // true: the entry was saved after its last load and has to be reloaded
    private ConcurrentHashMap<String, Boolean> loadedFlags;

    /**
     * Created once in the constructor from the context AppContext holds at that moment; every
     * database read and write of this instance uses it.
     */
    private OneTrackDbHelper dbHelper;

    private ConfigCache() {
        cache = new ConcurrentHashMap<>();
        loadedFlags = new ConcurrentHashMap<>();
        Context context = AppContext.getContext();
        dbHelper = new OneTrackDbHelper(context);
    }

    /**
     * Returns the one shared instance built by InstanceHolder.
     */
    public static ConfigCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns at once and hands the batch to a BatchInsertTask on AsyncHandler, so a read right
     * after this call can still see the old values.
     */
    public void saveAsync(ArrayList<StoredEvent> dataList) {
        AsyncHandler.post(new BatchInsertTask(this, dataList));
    }

    /**
     * Blocks the caller with no time limit until the delete task has run on AsyncHandler. Any
     * failure, including interruption, is printed and swallowed, so the caller cannot tell whether
     * the delete happened.
     */
    public void deleteSync(String packageName) {
        DeleteEventTask deleteTask = new DeleteEventTask(this, packageName);
        FutureTask<Void> future = new FutureTask<>(deleteTask, null);
        AsyncHandler.post(future);
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null result replaces the cached entry and clears its stale flag. A null result, a
     * timeout or an exception leaves both maps untouched, so a stale key stays stale and the next
     * read tries again.
     */
    public void reload(String key) {
        RecordLoader loadTask = new RecordLoader(this, key);
        FutureTask<StoredEvent> future = new FutureTask<>(loadTask);
        AsyncHandler.post(future);

        StoredEvent sp;
        try {
            sp = future.get(5, TimeUnit.SECONDS);
            if (sp != null) {
                cache.put(key, sp);
                loadedFlags.put(key, false);

                // Skips building the message, including sp.toString(), when logging is off.
                if (Logger.enabled) {
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 124),
                            Base64DecryptUtils.decrypt(new byte[]{}, 119) + key
                            + Base64DecryptUtils.decrypt(new byte[]{}, 8) + sp.toString());
                }
            }
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 80),
                    HexDecryptUtils.decrypt(new byte[]{}, 172) + e.toString());
        }
    }

    /**
     * Returns null for an empty key or when nothing could be loaded. If a reload fails, the older
     * cached entry is still returned.
     */
    public StoredEvent getEntry(String key) {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 86),
                HexDecryptUtils.decrypt(new byte[]{}, 55) + key);

        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 95),
                Base64DecryptUtils.decrypt(new byte[]{}, 153) + loadedFlags
                + HexDecryptUtils.decrypt(new byte[]{}, 246) + String.valueOf(cache.get(key)));
        try {
            if (cache.get(key) == null) {
                reload(key);
            } else {
                // ConcurrentHashMap stores no null values, so after containsKey the unboxing
                // cannot meet null; a key with no flag counts as fresh.
                Boolean isLoaded = loadedFlags.containsKey(key) ? loadedFlags.get(key) : false;
                if (isLoaded) {
                    reload(key);
                }
            }
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                    HexDecryptUtils.decrypt(new byte[]{}, 117) + e.getMessage());
        }
        return cache.get(key);
    }

    /**
     * Returns false when the entry, its extras or innerKey is missing, and whenever lookup throws.
     */
    public boolean isEnabled(String key, String innerKey) {
        boolean enabled = false;
        try {
            StoredEvent sp = getEntry(key);
            if (sp != null && sp.extras != null && sp.extras.has(innerKey)) {
                JSONObject objValue = sp.extras;
                enabled = objValue.optBoolean(innerKey);
            }
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 160),
                    HexDecryptUtils.decrypt(new byte[]{}, 58) + e.toString());
        }
        return enabled;
    }

    /**
     * Shows the pattern all five getXxxOr methods share: findItem picks the array element for
     * item, then key is read with the strict JSONObject getter. A missing element returns the
     * default early. A missing key or an unconvertible value throws and is logged, which also
     * leaves the default; for example, a stored "abc" read here gives defaultValue.
     */
    public double getDoubleOr(String flag, String item, String key, double defaultValue) {
        double result = defaultValue;
        try {
            JSONObject value = findItem(flag, item);
            if (value == null) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 188),
                        Base64DecryptUtils.decrypt(new byte[]{}, 82));
                return result;
            }
            result = value.getDouble(key);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                    HexDecryptUtils.decrypt(new byte[]{}, 248) + e.toString());
        }
        return result;
    }

    public long getLongOr(String flag, String item, String key, long defaultValue) {
        long result = defaultValue;
        try {
            JSONObject value = findItem(flag, item);
            if (value == null) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 71),
                        HexDecryptUtils.decrypt(new byte[]{}, 84));
                return result;
            }
            result = value.getLong(key);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 28),
                    Base64DecryptUtils.decrypt(new byte[]{}, 176) + e.toString());
        }
        return result;
    }

    public int getIntOr(String flag, String item, String key, int defaultValue) {
        int result = defaultValue;
        try {
            JSONObject value = findItem(flag, item);
            if (value == null) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 46),
                        HexDecryptUtils.decrypt(new byte[]{}, 207));
                return result;
            }
            result = value.getInt(key);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 239),
                    Base64DecryptUtils.decrypt(new byte[]{}, 138) + e.toString());
        }
        return result;
    }

    public String getStringOr(String flag, String item, String key, String defaultValue) {
        String result = defaultValue;
        try {
            JSONObject value = findItem(flag, item);
            if (value == null) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 173),
                        Base64DecryptUtils.decrypt(new byte[]{}, 152));
                return result;
            }
            result = value.getString(key);
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 228),
                    Base64DecryptUtils.decrypt(new byte[]{}, 218) + e.toString());
        }
        return result;
    }

    public boolean getBooleanOr(String flag, String item, String key, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            JSONObject value = findItem(flag, item);
            if (value == null) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 116),
                        HexDecryptUtils.decrypt(new byte[]{}, 116));
                return result;
            }
            result = value.getBoolean(key);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 67),
                    HexDecryptUtils.decrypt(new byte[]{}, 114) + e.toString());
        }
        return result;
    }

    /**
     * Returns the entry's payload as stored, which can itself be null, or an empty string when
     * there is no entry.
     */
    public String getValueText(String flag) {
        String value = "";
        StoredEvent sp = getEntry(flag);
        if (sp != null) {
            value = sp.payload;
        }
        return value;
    }

    /**
     * optInt gives 0 for a missing or non-numeric field, the same value as for a missing entry, so
     * callers cannot tell these cases apart.
     */
    public int getIntValue(String flag) {
        int value = 0;
        StoredEvent sp = getEntry(flag);
        if (sp != null && sp.extras != null) {
            JSONObject objValue = sp.extras;
            value = objValue.optInt(HexDecryptUtils.decrypt(new byte[]{}, 7));
        }
        return value;
    }

    /**
     * optString gives an empty string for a missing field, the same as for a missing entry.
     */
    public String getString(String flag) {
        String value = "";
        StoredEvent sp = getEntry(flag);
        if (sp != null && sp.extras != null) {
            JSONObject objValue = sp.extras;
            value = objValue.optString(Base64DecryptUtils.decrypt(new byte[]{}, 105));
        }
        return value;
    }

    /**
     * Applies the same reload rule as getEntry, then returns the first object in an array in the
     * entry's extras whose name field equals key. It returns null for empty arguments, a missing
     * entry, extras or array, or no match.
     */
    private JSONObject findItem(String cacheKey, String key) {
        if (TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            if (cache.get(cacheKey) == null) {
                reload(cacheKey);
            } else {
                Boolean isLoaded = loadedFlags.containsKey(cacheKey) ? loadedFlags.get(cacheKey) : false;
                if (isLoaded) {
                    reload(cacheKey);
                }
            }

            StoredEvent configValue = cache.get(cacheKey);
            if (configValue == null || configValue.extras == null) {
                return null;
            }
            JSONArray arrayInObject = configValue.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 246));
            if (arrayInObject == null) {
                return null;
            }

            JSONObject target = null;
            JSONObject item;
            String keyInArr;
            for (int i = 0; i < arrayInObject.length(); ++i) {
                // getJSONObject throws when an element is not an object. The catch below then
                // returns null for the whole lookup, even if a later element would have matched.
                item = arrayInObject.getJSONObject(i);
                keyInArr = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                // With duplicate names, the earliest element wins because of the break.
                if (TextUtils.equals(key, keyInArr)) {
                    target = item;
                    break;
                }
            }

            if (target != null && Logger.enabled) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 125),
                        Base64DecryptUtils.decrypt(new byte[]{}, 245) + (target != null ? target.toString() : ""));
            }
            return target;
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 6),
                    Base64DecryptUtils.decrypt(new byte[]{}, 204) + e.toString());
        }

        return null;
    }


    /**
     * 获取采样率
     */
    public long getSampleRate(String flag, String item) {
        // An empty flag gives 100. An item rate read through getIntOr is returned as is, with no
        // clamping. If that read gives -1, the entry's startTime is returned instead; -1 comes
        // from a missing element, key or value, or a stored -1. If the entry still cannot be
        // loaded, 100 is returned.
        long rate = DEFAULT_RATE;
        if (TextUtils.isEmpty(flag))
            return rate;

        try {
            // Only an absent entry triggers a reload here; a stale one is reloaded inside getIntOr
            // through findItem.
            if (cache.get(flag) == null) {
                reload(flag);
            }

            if (cache.get(flag) != null) {
                String key = HexDecryptUtils.decrypt(new byte[]{}, 213);
                // -1 marks "not found". A stored rate of 42 returns 42; with nothing stored,
                // sp.startTime is returned.
                int tmpRate = getIntOr(flag, item, key, -1);
                if (tmpRate == -1) {
                    StoredEvent sp = cache.get(flag);
                    if (sp != null) {
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 8),
                                HexDecryptUtils.decrypt(new byte[]{}, 240) + sp.startTime);
                        rate = sp.startTime;
                        return rate;
                    }
                }
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 121),
                        Base64DecryptUtils.decrypt(new byte[]{}, 143) + tmpRate);
                rate = tmpRate;
                return rate;
            }
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 133),
                    Base64DecryptUtils.decrypt(new byte[]{}, 210) + e.toString());
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                HexDecryptUtils.decrypt(new byte[]{}, 143));
        return rate;
    }

    /**
     * 解析 rate 值
     */
    private static int clampRate(JSONObject data) {
        // Reads the rate field, defaulting to 100, and replaces any value below 0 or above 100
        // with 100. For example, 150 and -5 both become 100, while 0 stays 0. A null data throws
        // before assignment, so the catch leaves 100.
        int rate = DEFAULT_RATE;
        try {
            rate = data.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 250), DEFAULT_RATE);
            if (rate < 0 || rate > DEFAULT_RATE) {
                rate = DEFAULT_RATE;
            }
        } catch (Exception e) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                    Base64DecryptUtils.decrypt(new byte[]{}, 81) + e.getMessage());
        }
        return rate;
    }
    /**
     * Gives other classes access to the private clamping logic.
     */
    public static int parseRate(JSONObject data) {
        return clampRate(data);
    }

    /**
     * 保存 DB 数据
     */
    private void saveEntries(ArrayList<StoredEvent> list) {
        // Writes the whole list in one transaction. Any exception, including a null list, skips
        // setTransactionSuccessful, so endTransaction rolls back every row of the batch.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();// 事务处理

            String selection = Base64DecryptUtils.decrypt(new byte[]{}, 147);
            for (StoredEvent entry : list) {

                // Extras and payload are put only when non-null, so an update leaves those stored
                // columns as they were instead of clearing them.
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 7), entry.eventName);
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), Long.valueOf(entry.rowId));
                if (entry.extras != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), entry.extras.toString());
                }
                if (entry.payload != null) {
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 57), entry.payload);
                }

                // Counts rows matching the selection with eventName as its only argument, and uses
                // that count to choose between update and insert.
                long num = DatabaseUtils.queryNumEntries(db, HexDecryptUtils.decrypt(new byte[]{}, 95), selection,
                        new String[]{entry.eventName});
                if (num > 0)
                {
                    // 有数据，更新
                    int ret = db.update(HexDecryptUtils.decrypt(new byte[]{}, 197), values, selection,
                            new String[]{entry.eventName});
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 12),
                            Base64DecryptUtils.decrypt(new byte[]{}, 21) + ret);
                } else {
                    // 没数据，保存
                    long ret = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 253), null, values);
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{122, 75, 80, 78, 113, 56, 75, 108, 52, 89,
                                    80, 79, 114, 56, 71, 103, 120, 54, 76, 81, 10}, 143),
                            Base64DecryptUtils.decrypt(new byte[]{}, 116) + ret);
                }
                // Flags the name as saved since its last load, so the next getEntry or findItem
                // for it reloads from the database instead of serving the in-memory copy.
                loadedFlags.put(entry.eventName, true);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 42),
                    HexDecryptUtils.decrypt(new byte[]{}, 211), e);
        } finally {
            // db stays null when getWritableDatabase throws; in that case no transaction was begun
            // and there is none to end.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                            HexDecryptUtils.decrypt(new byte[]{}, 186) + e);
                }
            }
        }
    }
    /**
     * Exposes the private helper of the given instance.
     */
    public static OneTrackDbHelper getDbHelper(ConfigCache cache) {
        return cache.dbHelper;
    }

    /**
     * Takes a raw list. Elements are cast to StoredEvent inside saveEntries' try, so a wrong
     * element type is logged there and is not thrown to the caller.
     */
    public static void saveEntriesTo(ConfigCache cache, ArrayList list) {
        cache.saveEntries(list);
    }

    /**
     * singleton
     */
    public static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call. That initialization runs
         * once even under concurrent calls, so exactly one ConfigCache is built, lazily.
         */
        private static final ConfigCache instance = new ConfigCache();

        private InstanceHolder() {}

        public static ConfigCache getInstance() {
            return instance;
        }
    }
}
