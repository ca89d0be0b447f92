/*
 * Fetches URLs over HTTP on a pool of four threads and writes each response body to a given file
 * path, then reports through the inherited listener. download drops requests whose URL is already
 * in progress, requests flagged as Wi-Fi-only while not on Wi-Fi, and empty paths; otherwise it
 * marks the URL in inProgress and queues a DownloadTask. The task clears that mark when the
 * request fails, and in its finally block when a body was copied or failed to copy, so the same
 * URL can be queued again later. Listener callbacks run on a pool thread, not on the caller's
 * thread.
 */
package download.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ads.support.device.Logger2;
import app.io.IoUtils;
import app.net.util.NetworkUtils;
import app.net.http.urlconnection.HttpResult;
import app.net.http.urlconnection.UrlConnectionHttpClient;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends DownloadBase {
    /**
     * Three times the HTTP client's default, passed to each request.
     */
    public static final int timeout = UrlConnectionHttpClient.DEFAULT_TIMEOUT * 3;
    public ExecutorService executor;
    public Context appContext;
    /**
     * Synchronized because download adds URLs from the caller's thread while pool threads remove
     * them.
     */
    public Set<String> inProgress = Collections.synchronizedSet(new HashSet<>());

    public FileDownloader(Context context) {
        executor = Executors.newFixedThreadPool(4);
        appContext = context.getApplicationContext();
    }


    @Override
    public void download(String url, String path, boolean result, boolean deleteNetPicNotShown) {
        // Dropped requests return silently; the listener is not told.
        if (inProgress.contains(url)) return;
        // With the flag set, downloads go ahead only on Wi-Fi.
        if (deleteNetPicNotShown && !NetworkUtils.isWifi(appContext)) return;
        if (TextUtils.isEmpty(path)) return;
        // Marked before queuing, so repeat calls made while the task waits in the pool are
        // dropped.
        inProgress.add(url);
        executor.execute(new DownloadTask(url, path, result));
    }

    // 内部类实现下载任务的接口
    public class DownloadTask implements Runnable {
        public String url;
        public String path;
        /**
         * Not used for the download itself; handed unchanged to onDownloadSuccess.
         */
        public boolean result;

        public DownloadTask(String url, String path, boolean result) {
            this.url = url;
            this.path = path;
            this.result = result;
        }

        @Override
        public void run() {
            UrlConnectionHttpClient hc = new UrlConnectionHttpClient();
            HttpResult response = hc.doRequest(HttpRequest.create(url), timeout);
            // A null response or a non-OK status counts as failure; the logged text includes the
            // reason phrase only when the response has one.
            if (response == null || !response.isOk()) {
                if (response == null) {
                    Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 28));
                } else {
                    String errorMessage;
                    String message1;
                    if (TextUtils.isEmpty(response.getReasonPhrase())) {
                        errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 227) +
                                response.getStatusCode() +
                                Base64DecryptUtils.decrypt(new byte[]{}, 170) + url;
                        message1 = Base64DecryptUtils.decrypt(new byte[]{}, 231);
                    } else {
                        errorMessage = Base64DecryptUtils.decrypt(new byte[]{}, 2) +
                                response.getStatusCode() +
                                Base64DecryptUtils.decrypt(new byte[]{}, 220) +
                                response.getReasonPhrase() +
                                HexDecryptUtils.decrypt(new byte[]{}, 201) + url;
                        message1 = Base64DecryptUtils.decrypt(new byte[]{}, 8);
                    }
                    Logger2.w(message1, errorMessage);
                }
                // a failed url may be tried again later
                inProgress.remove(url);
                // The error code is always -1; the HTTP status only goes to the log.
                notifyFailed(url, -1);
                return;
            }
            InputStream inputStream = response.getContent();
            if (inputStream != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    // Files.copy with java.nio.file paths needs API 26 (Android O); older versions
                    // copy through a byte loop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Files.copy(inputStream, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        byte[] buf = new byte[8 * 1024];
                        int bytesRead;
                        fileOutputStream = new FileOutputStream(path);
                        // Each read asks for at most 1024 bytes, so only the first 1024 of the 8
                        // KiB buffer are used; for example, a 3000-byte body takes three reads
                        // before read returns -1.
                        while ((bytesRead = inputStream.read(buf, 0, 1024)) != -1) {
                            fileOutputStream.write(buf, 0, bytesRead);
                        }
                    }
                } catch (Exception e) {
                    String messgae1 = HexDecryptUtils.decrypt(new byte[]{}, 117);
                    Logger2.w(messgae1,
                            Base64DecryptUtils.decrypt(new byte[]{}, 202) +
                                    e.getMessage() + HexDecryptUtils.decrypt(new byte[]{}, 171) + url);
                    // The return skips notifySuccess, but the finally block still runs and clears
                    // the inProgress mark.
                    notifyFailed(url, -1);
                    return;
                } finally {
                    // On the Files.copy path fileOutputStream is still null here.
                    IoUtils.closeQuietly(fileOutputStream);
                    IoUtils.closeQuietly(inputStream);
                    // This removal covers both a finished copy and a failed one.
                    if (getInProgress(FileDownloader.this) != null && !getInProgress(FileDownloader.this).isEmpty())
                        getInProgress(FileDownloader.this).remove(url);
                }
            }
            // Also reached when the response has no body; the listener is given the URL, not the
            // file path.
            notifySuccess(url, result);
        }
    }

    /**
     * Static accessor the inner task uses to reach the outer instance's set.
     */
    public static Set getInProgress(FileDownloader fileDownloader) {
        return fileDownloader.inProgress;
    }
}
