/*
 * Shows the app-update dialog and drives its download. onUpdateReceived stores the mode and
 * message, then scheduleDialogOn posts a task to the main thread with the top activity and a
 * RemoteConfig built from the same map. showUpdateDialog wires the buttons, and the positive
 * button goes through refreshDownloadView to updateDownloadState. That method either installs a
 * file already downloaded or adds a DownloadManager2 task and installs once the task reports
 * status 3. The positive button's tag carries the downloaded path between clicks, and updateInfo
 * and downloadManager are shared by all calls on the singleton.
 */
package app.config;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import app.ads.util.MainThreadRunner;
import app.device.util.DeviceInfo;
import app.download.task.DownloadManager2;
import app.download.task.TaskEvent;
import app.sdk.bridge.SdkBridge;

/**
 * App-update dialog: the server's update info (mode 0 none, 1 forced, 2 optional; message; the
 * download settings read by RemoteConfig) arrives through onUpdateReceived; the dialog
 * (UpdateDialogHelper$UpdateCheckTask) is shown on the current activity, and its button downloads
 * the new APK with DownloadManager2 into a folder of its own and installs it.
 */
public class UpdateDialogHelper {
    private static final UpdateDialogHelper INSTANCE = new UpdateDialogHelper();
    private static final String UPDATE_DIR = "update";

    public DownloadManager2 downloadManager;
    /**
     * Set before the dialog task is posted, so the message is already there when showUpdateDialog
     * reads it. Each new update replaces it.
     */
    private UpdateInfo updateInfo;

    public static class UpdateInfo {
        private final String mode;
        private final String message;

        public UpdateInfo(String mode, String message) {
            this.mode = mode;
            this.message = message;
        }

        public String getMode() {
            return mode;
        }

        public String getMessage() {
            return message;
        }
    }

    public static UpdateDialogHelper getSharedInstance() {
        return INSTANCE;
    }

    public static UpdateInfo getUpdateInfo(UpdateDialogHelper helper) {
        return helper.updateInfo;
    }

    public void onUpdateReceived(HashMap<String, String> map, Activity activity, boolean showDialog) {
        // Both values stay as the raw strings from the map and are null if a key is missing.
        updateInfo = new UpdateInfo(map.get("mode"), map.get("message"));
        scheduleDialogOn(this, activity, new RemoteConfig(map), showDialog);
    }

    // Runs the dialog task on the main thread on the current activity; while there is none to show
    // it on, the task retries (UpdateCheckTask posts a RetryTask).
    public static void scheduleDialogOn(UpdateDialogHelper helper, Activity activity, RemoteConfig config, boolean showDialog) {
        Activity top = SdkBridge.getManager().getTopActivity();
        // The current top activity wins over the one passed in. canShow is false when showing was
        // not requested, when there is no activity, or when that activity is finishing; the task
        // is posted in every case.
        Activity target = top != null ? top : activity;
        boolean canShow = showDialog && target != null && !target.isFinishing();
        MainThreadRunner.runOnMain(new UpdateDialogHelper$UpdateCheckTask(helper, canShow, target, config));
    }

    // The app's own update layout (found by name): message and the two buttons of its default ids.
    public static void showUpdateDialog(UpdateDialogHelper helper, final Activity activity, int layoutId, RemoteConfig config, int mode) {
        View root = LayoutInflater.from(activity).inflate(layoutId, null);
        final Dialog dialog = new Dialog(activity);
        // The dialog is not cancelable, so Back and outside taps do not close it. Only the
        // negative button can close it, and only in mode 2.
        dialog.setCancelable(false);
        dialog.setContentView(root);
        TextView msgView = root.findViewById(R.id.update_message);
        if (msgView != null && helper.updateInfo != null) {
            msgView.setText(helper.updateInfo.getMessage());
        }
        View update = root.findViewById(R.id.update_positive_button);
        ProgressBar progressBar = root.findViewById(R.id.update_progress_bar);
        if (update instanceof TextView) {
            final TextView action = (TextView) update;
            final RemoteConfig cfg = config;
            final int m = mode;
            final UpdateDialogHelper h = helper;
            final ProgressBar bar = progressBar;
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag stays null until a download finishes, so the first click starts the
                    // download. Afterwards the tag holds the APK path, and a click installs
                    // straight away.
                    h.refreshDownloadView(activity, (String) action.getTag(), cfg, action, bar, m);
                }
            });
        }
        View later = root.findViewById(R.id.update_negative_button);
        // In any mode other than 2 (forced mode 1 included) the negative button gets no listener,
        // so it does nothing.
        if (later != null && mode == 2) {
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    public void refreshDownloadView(Activity activity, String filePath, RemoteConfig config, TextView actionView, ProgressBar progressBar, int mode) {
        updateDownloadState(activity, filePath, config, actionView, null, progressBar, mode);
    }

    // A downloaded APK is installed; otherwise its download starts and the views follow it.
    public void updateDownloadState(final Activity activity, String filePath, RemoteConfig config, final TextView actionView,
                                    final TextView titleView, final ProgressBar progressBar, int mode) {
        // An existing file at the tagged path is installed without downloading it again.
        if (filePath != null && !filePath.isEmpty() && new File(filePath).exists()) {
            DeviceInfo.installApk(activity, filePath);
            return;
        }
        if (downloadManager == null) {
            // Created once from the application context rather than the activity, then reused for
            // later downloads.
            downloadManager = DownloadManager2.getInstance(activity.getApplicationContext());
        }
        // All update APKs go to the same cache subfolder, and files from earlier downloads stay
        // there. That is why the finished file is picked by newest modification time.
        final File dir = new File(activity.getCacheDir(), UPDATE_DIR);
        DownloadManager2.TaskConfig task = new DownloadManager2.TaskConfig(config.getUrl());
        task.directory = dir.getPath();
        long taskId = downloadManager.addTask(task);
        config.setEnabled(false);
        downloadManager.addListener(taskId, new DownloadManager2.TaskListener() {
            @Override
            public void onEvent(TaskEvent event) {
                if (progressBar != null) {
                    // Status 3 marks the end of the download and forces the bar to 100, since
                    // progress reports may stop short of it.
                    progressBar.setProgress(event.status == 3 ? 100 : event.progress);
                }
                if (event.status == 3) {
                    // The finished file is looked up in the folder rather than taken from the
                    // event. Its path is kept on the button for the next click.
                    File apk = newestFile(dir);
                    if (apk != null) {
                        if (actionView != null) {
                            actionView.setTag(apk.getPath());
                        }
                        DeviceInfo.installApk(activity, apk.getPath());
                    }
                }
            }
        });
    }

    /**
     * Returns the regular file with the latest modification time, or null when the folder is
     * missing, unreadable or holds no files. With a.apk at time 100 and b.apk at 200 it returns
     * b.apk; on equal times the first file listed is kept.
     */
    private static File newestFile(File dir) {
        File[] files = dir.listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        return newest;
    }
}
