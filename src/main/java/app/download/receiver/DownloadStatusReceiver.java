/*
 * Receives download and install status broadcasts, tells registered listeners about each change,
 * and keeps the shared per-package records in DownloadManager2 up to date. onReceive accepts only
 * one fixed action, reads the package name and hands the rest of the work to TaskExecutor's
 * cachedPool. That task reads the status, progress and error extras and chooses a branch by
 * status. Each branch logs through a private helper, then notifies every listener, and some
 * branches also update DownloadManager2's downloads map or installed collection.
 */
package app.download.receiver;

import app.ads.landing.sdk.download.data.DownloadInfo;
import app.ads.landing.sdk.download.data.DownloadManager2;
import app.launch.Logger2;
import app.task.TaskExecutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadStatusReceiver extends BroadcastReceiver {

    /**
     * A copy-on-write list lets the pool task iterate over a snapshot while other code adds or
     * removes listeners, without a ConcurrentModificationException. No registration method is
     * shown; callers change this public list directly.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Returns before any extra is read, so a null intent or an empty action has no effect.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // The constant is the receiver of equals, so the call works for any action string; every
        // other action is ignored.
        if (!(HexDecryptUtils.decrypt(new byte[]{}, 5).equals(action))) {
            return;
        }
        // No null check follows: if the extra is missing, null goes unchanged to logging, the
        // listeners and the map keys.
        final String packageName = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 48));
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 249) + packageName;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 162), msg);

        // Listener callbacks and map updates run wherever cachedPool runs this task, not inside
        // onReceive itself.
        TaskExecutor.getInstance().cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                // With Integer.MIN_VALUE as the default, a missing status matches no case and the
                // task does nothing. A missing progress would be stored as Integer.MIN_VALUE by
                // the branches that record progress.
                final int status = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 126), Integer.MIN_VALUE);
                final int progress = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 145), Integer.MIN_VALUE);
                final int error = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 19), Integer.MIN_VALUE);
                Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 165), new Object[]{});
                // This stays null unless a branch finds an existing entry; only then does the step
                // after the switch copy the progress extra into it.
                DownloadInfo downloadInfo = null;
                switch (status) {
                    case 1:
                        logDownloadStarted(packageName);
                        for (DownloadListener l : listeners) {
                            l.onDownloadStarted(packageName);
                        }
                        // Status 1 maps to record status 1. The return skips the progress copy
                        // after the switch, so the 0 set here is kept.
                        DownloadInfo startedInfo = DownloadManager2.getInstance().downloads.get(packageName);
                        if (startedInfo == null) {
                            DownloadInfo info = new DownloadInfo(1, 0);
                            DownloadManager2.getInstance().downloads.put(packageName, info);
                        } else {
                            startedInfo.status = 1;
                            startedInfo.progress = 0;
                        }
                        // progress is reset to 0 here, not taken from the extra
                        return;

                    case 2:
                        logDownloadFinished(packageName);
                        for (DownloadListener l : listeners) {
                            l.onDownloadFinished(packageName);
                        }
                        break;

                    case 3:
                        logInstallStarted(packageName);
                        for (DownloadListener l : listeners) {
                            l.onInstallStart(packageName);
                        }
                        break;

                    case -3:
                        logInstallError(packageName, error);
                        for (DownloadListener l : listeners) {
                            l.onInstallFailed(packageName, error);
                        }
                        break;

                    case 4:
                        logInstallFinished(packageName);
                        for (DownloadListener l : listeners) {
                            l.onInstallSuccess(packageName);
                        }
                        // Only the installed collection changes here; any downloads entry for the
                        // package keeps its last status.
                        DownloadManager2.getInstance().installed.add(packageName);
                        break;

                    case -8:
                        logDownloadCancel(packageName);
                        for (DownloadListener l : listeners) {
                            l.onCancelDownload(packageName);
                        }
                        // Status -8 maps to record status 5. A new entry gets the progress from
                        // its constructor. An existing entry gets only the status here, and its
                        // progress is copied after the switch.
                        downloadInfo = DownloadManager2.getInstance().downloads.get(packageName);
                        if (downloadInfo == null) {
                            DownloadInfo info = new DownloadInfo(5, progress);
                            DownloadManager2.getInstance().downloads.put(packageName, info);
                        } else {
                            downloadInfo.status = 5;
                        }
                        break;
                    case -2:
                        logDownloadError(packageName, error);
                        for (DownloadListener l : listeners) {
                            l.onDownloadFailed(packageName, error);
                        }
                        // The entry is removed, not marked. A later progress or pause broadcast
                        // for the same package creates a fresh record.
                        DownloadManager2.getInstance().downloads.remove(packageName);
                        break;
                    case 5:
                        // the error extra tells a progress update from a pause
                        switch (error) {
                            // Example: status 5, error -2, progress 40. An existing record becomes
                            // status 3 and then gets progress 40 after the switch. A missing
                            // record is created as new DownloadInfo(3, 40).
                            case -2:
                                logDownloadProgressUpdate(packageName, progress);
                                for (DownloadListener l : listeners) {
                                    l.onDownloadProgressUpdated(packageName, progress);
                                }
                                downloadInfo = DownloadManager2.getInstance().downloads.get(packageName);
                                if (downloadInfo == null) {
                                    DownloadInfo info = new DownloadInfo(3, progress);
                                    DownloadManager2.getInstance().downloads.put(packageName, info);
                                } else {
                                    downloadInfo.status = 3;
                                }
                                break;
                            // Error -3 maps to record status 2, handled the same way as the
                            // progress case. Any other error value under status 5 does nothing at
                            // all.
                            case -3:
                                logDownloadPaused(packageName);
                                for (DownloadListener l : listeners) {
                                    l.onDownloadPaused(packageName);
                                }
                                downloadInfo = DownloadManager2.getInstance().downloads.get(packageName);
                                if (downloadInfo == null) {
                                    DownloadInfo info = new DownloadInfo(2, progress);
                                    DownloadManager2.getInstance().downloads.put(packageName, info);
                                } else {
                                    downloadInfo.status = 2;
                                }
                                break;
                        }
                        break;
                }
                // Reached only after branches that looked up an existing record. Records newly
                // created in the switch already got their progress from the constructor.
                if (downloadInfo != null) {
                    downloadInfo.progress = progress;
                }
            }
        });
    }

    /**
     * Each log helper joins fixed text, the package name and, for some, a number, then passes the
     * message to Logger2.debug under a fixed tag.
     */
    private void logInstallError(String packageName, int error) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 17) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 144) + error;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 130), msg);
    }

    private void logInstallFinished(String packageName) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 62) + packageName;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 27), msg);
    }

    private void logInstallStarted(String packageName) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 156) + packageName;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 130), msg);
    }

    private void logDownloadFinished(String packageName) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 224) + packageName;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 13), msg);
    }

    private void logDownloadStarted(String packageName) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 40) + packageName;
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 103), msg);
    }

    private void logDownloadProgressUpdate(String packageName, int progress) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 110) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 3) + progress;
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 114), msg);
    }

    /**
     * The parameter is named status, but the caller passes the error extra.
     */
    private void logDownloadError(String packageName, int status) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 83) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 84) + status;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47), msg);
    }

    private void logDownloadCancel(String packageName) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 237) + packageName;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 111), msg);
    }

    private void logDownloadPaused(String packageName) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 30) + packageName;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 2), msg);
    }
}
