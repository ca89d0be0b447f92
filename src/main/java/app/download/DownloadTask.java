/*
 * Downloads one APK per call and installs it. download picks the app's external Downloads folder,
 * or the cache folder when that is unavailable, names the file after the package, sets filePath
 * and notifies the listener. It then runs fetch on a new thread, which streams the body to the
 * file and reports progress. fetch ends either with success followed by openFile, or with a
 * failure through fail. The volatile fields are written on the download thread and can be polled
 * from other threads.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.device.util.DeviceInfo;
import app.io.IoUtils;

/**
 * Downloads one ad's APK in the background and installs it: progress and result go to the
 * listener; status uses the DownloadManager codes (running, successful = 8, failed).
 */
public class DownloadTask {
    public volatile boolean downloading;
    public volatile int status;
    public volatile String filePath;
    private final Context context;
    private InstallCallback listener;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setListener(InstallCallback listener) {
        this.listener = listener;
    }

    public void download(final String url, final String packageName) {
        downloading = true;
        status = DownloadManager.STATUS_RUNNING;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // There is one file per package name, so downloading the same package again overwrites the
        // earlier APK.
        final File target = new File(dir, packageName + ".apk");
        filePath = target.getAbsolutePath();
        // onDownloadStart runs on the caller's thread after filePath is set; all later callbacks
        // run on the download thread.
        if (listener != null) {
            listener.onDownloadStart(this);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, target);
            }
        }).start();
    }

    private void fetch(String url, File target) {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // A non-200 response reports the HTTP status code itself as the failure reason,
                // for example 404.
                fail(code);
                return;
            }
            // getContentLength returns -1 when the length is unknown or too large for an int.
            // Progress reports are then skipped and only the final result is reported.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0 && listener != null) {
                    // Progress is an integer percent reported only when it changes. For example,
                    // 4096 of 8192 bytes gives 50, and one download calls onDownloadProgress at
                    // most 101 times (0 to 100).
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onDownloadProgress(this, percent);
                    }
                }
            }
            out.flush();
            // The state is updated before the listener runs, so the listener sees the final
            // status. Installation starts right after onDownloadFinish.
            status = DownloadManager.STATUS_SUCCESSFUL;
            downloading = false;
            if (listener != null) {
                listener.onDownloadFinish(this);
            }
            openFile();
        } catch (Exception e) {
            // Any I/O or URL error maps to ERROR_UNKNOWN, and a partly written file stays at
            // filePath.
            fail(DownloadManager.ERROR_UNKNOWN);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int reason) {
        status = DownloadManager.STATUS_FAILED;
        downloading = false;
        if (listener != null) {
            listener.onDownloadError(this, reason);
        }
    }

    // Hands the downloaded APK to the system installer.
    public void openFile() {
        if (listener != null) {
            listener.onInstallStart();
        }
        DeviceInfo.installApk(context, filePath);
    }
}
