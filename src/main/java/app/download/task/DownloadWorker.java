/*
 * Runs one download as a WorkManager job and reports every stage on the default EventBus. It posts
 * STARTED before connecting, PROGRESS at each new whole percent, and then either DONE with the
 * file path or FAILED with a reason. The task id from the input ties each TaskEvent to its task,
 * so listeners can filter by it. WorkManager receives success only after the file has been fully
 * written.
 */
package app.download.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file for {@link DownloadManager2}: reads the url, target path and task id from the
 * input data written by {@code enqueue}, and posts the task's progress as {@link TaskEvent}s on EventBus.
 */
public class DownloadWorker extends Worker {
    /**
     * These are the status values carried in TaskEvent; 3 is the value UpdateDialogHelper's
     * listener treats as a finished download.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_DONE = 3;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // The input keys are produced at run time by the decrypt helpers and must match the keys
        // used when the work request was built.
        String url = data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 194));
        String path = data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 173));
        String referer = data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 125));
        // A missing task id reads as 0, so events for such tasks all carry id 0.
        long taskId = data.getLong(HexDecryptUtils.decrypt(new byte[]{}, 92), 0);
        EventBus bus = EventBus.getDefault();
        bus.post(new TaskEvent(taskId, STATUS_STARTED, 0, 0L));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The Referer header is sent only when one was supplied.
            if (referer != null && !referer.isEmpty()) {
                conn.setRequestProperty("Referer", referer);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                bus.post(new TaskEvent(taskId, STATUS_FAILED, "HTTP " + code));
                return Result.failure();
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            // Starts at 0, so a 0% progress event is never posted; the first one is at 1% or
            // above.
            int lastProgress = 0;
            File file = new File(path);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // A stopped job returns failure without posting a FAILED event and leaves the
                    // partial file in place.
                    if (isStopped()) {
                        return Result.failure();
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            bus.post(new TaskEvent(taskId, STATUS_PROGRESS, progress, total));
                        }
                    }
                }
            }
            // Posted after the try-with-resources block has closed both streams, so the file is
            // complete when listeners read it.
            bus.post(new TaskEvent(taskId, STATUS_DONE, file.getPath()));
            return Result.success();
        } catch (Exception e) {
            // Any exception, including one caused by a null url or path, ends as a FAILED event
            // carrying the exception's text.
            bus.post(new TaskEvent(taskId, STATUS_FAILED, String.valueOf(e)));
            return Result.failure();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
