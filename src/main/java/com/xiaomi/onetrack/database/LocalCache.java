/*
 * Keeps a small append-only file cache of key/value records in static state. Each saved pair
 * becomes a JSON object that is encrypted, encoded and appended as one line to a file named after
 * today's date, in a subdirectory of the app's files directory. readRecords turns today's file
 * back into JSON objects, and clearRecords deletes files. The volatile hasData and loading flags,
 * plus a marker file that must be absent, decide whether loadCachedRecords queues a CacheReadTask.
 * Writing, reading, clearing and loading are synchronized on the class, so they do not interleave.
 */
package com.xiaomi.onetrack.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.config2.DataCodec;
import app.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import app.task.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LocalCache {
    public static final String CACHE_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 162);
    public static final String CACHE_TAG = HexDecryptUtils.decrypt(new byte[]{}, 211);
    private static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 173);
    private static final String MARKER_FILE_NAME = HexDecryptUtils.decrypt(new byte[]{}, 118);
    public static final long STATE_ACTIVE = 1;
    public static final long STATE_ERROR = 2;
    public static final long STATE_IDLE = 0;
    private static String fileNameFormat = HexDecryptUtils.decrypt(new byte[]{}, 107);
    /**
     * SimpleDateFormat is not thread-safe; it is used only inside methods synchronized on this
     * class.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 133));
    private static boolean enabled = false;
    /**
     * Starts true so the first load after start tries to read even before anything is written in
     * this run.
     */
    private static volatile boolean hasData = true;
    /**
     * True from the moment loadCachedRecords queues a read until CacheReadTask resets it.
     */
    private static volatile boolean loading = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the calling thread; saveInBackground does the same work on the task executor.
     */
    public static void saveRecord(String str, String str2) {
        writeRecord(str, str2);
    }

    private static synchronized void writeRecord(String str, String str2) {
        // The file name is fileNameFormat filled with today's date, so each day's records go to
        // their own file.
        File file = new File(getCacheDir(), String.format(fileNameFormat, dateFormat.format(new Date())));
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        try {
            // Missing parent directories are created first, because createNewFile fails without
            // them.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 208), str);
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), str2);
            // readRecords reverses these steps line by line, so every record must stay on a single
            // line.
            byte[] encrypt = EventStore.encrypt(jSONObject.toString());
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(DataCodec.encode(encrypt));
            bufferedWriter.newLine();
            // Set only after a successful write, so a failed write leaves the flag as it was.
            hasData = true;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 155) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.close(bufferedWriter);
            IoUtils.close(fileWriter);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean setLoading(boolean isLoading) {
        loading = isLoading;
        return isLoading;
    }

    private static String getCacheDir() {
        return AppContext.getInstance().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 250);
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isMarkerAbsent() {
        return !new File(AppContext.getInstance().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 186)).exists();
    }

    /**
     * Reports false while a read is in progress, so loadCachedRecords will not queue a second one.
     */
    public static boolean hasPendingData() {
        boolean z;
        if (!loading) {
            z = hasData;
        } else {
            z = false;
        }
        return z;
    }

    public static void saveInBackground(String str, String str2) {
        TaskExecutor.execute(new CacheWriteTask(str, str2));
    }

    public static synchronized void loadCachedRecords(EventCallback eventCallback) {
        // All three must hold: data may exist, there is a callback to receive it, and the marker
        // file is missing.
        if (hasPendingData() && eventCallback != null && isMarkerAbsent()) {
            loading = true;
            TaskExecutor.execute(new CacheReadTask(eventCallback));
        }
    }

    /**
     * True creates the first file and removes the second; false does the reverse, so the two are
     * kept mutually exclusive.
     */
    public static void setMarkerFile(boolean z) {
        File file = new File(AppContext.getInstance().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 110));
        File file2 = new File(AppContext.getInstance().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 114));
        try {
            if (z) {
                file.createNewFile();
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                file2.createNewFile();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 117) + z + HexDecryptUtils.decrypt(new byte[]{}, 69), e);
        }
    }

    /**
     * With true every file is deleted; with false today's file is kept. hasData drops to false
     * only when the directory is missing or ends up empty.
     */
    public static synchronized void clearRecords(boolean z) {
        try {
            File file = new File(getCacheDir());
            if (!file.exists() || !file.isDirectory()) {
                hasData = false;
                return;
            }
            String format = String.format(fileNameFormat, dateFormat.format(new Date()));
            File[] listFiles = file.listFiles();
            // keep today's file unless everything is to be cleared
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isFile() && (z || !listFiles[i].getName().equalsIgnoreCase(format))) {
                    listFiles[i].delete();
                }
            }
            if (file.listFiles().length == 0) {
                hasData = false;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 250) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Only today's file is read; files from earlier days are ignored here.
     */
    public static synchronized List<JSONObject> readRecords() {
        String format = String.format(fileNameFormat, dateFormat.format(new Date()));
        File file = new File(getCacheDir(), format);
        if (!file.exists()) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            // The catch is outside the loop, so a line that fails to decode ends reading: records
            // before it are kept, later ones are dropped.
            for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                list.add(new JSONObject(EventStore.decrypt(DataCodec.decode(readLine))));
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 183) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.close(bufferedReader);
            IoUtils.close(fileReader);
        }
        // keep only the newest 100 records
        if (list.size() > 100) {
            // With 130 lines this is subList(30, 130), the last 100 appended, which are the
            // newest.
            list = list.subList(list.size() - 100, list.size());
        }
        // An empty result does not clear hasData; only clearRecords does that.
        if (list.size() > 0) {
            hasData = true;
        }
        return list;
    }
}
