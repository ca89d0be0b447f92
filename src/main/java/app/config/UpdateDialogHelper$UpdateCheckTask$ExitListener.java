/*
 * Handles the exit button of the mode-1 update dialog. It reports an analytics event carrying the
 * mode, drops any pending download task for the config URL, then finishes the activity and
 * terminates the process.
 */
package app.config;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.analytics.events.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class UpdateDialogHelper$UpdateCheckTask$ExitListener implements View.OnClickListener {
    public final UpdateDialogHelper$UpdateCheckTask task;
    public final int mode;

    public UpdateDialogHelper$UpdateCheckTask$ExitListener(UpdateDialogHelper$UpdateCheckTask updateDialogHelper$UpdateCheckTask, int i) {
        this.task = updateDialogHelper$UpdateCheckTask;
        this.mode = i;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> p;
        String eventKey;
        // The verbose flag only picks which event name and parameter key are reported; the mode
        // value is the same in both branches.
        if (this.task.config.getVerbose()) {
            p = new HashMap();
            p.put(Base64DecryptUtils.decrypt(new byte[0], 59), Integer.valueOf(this.mode));
            eventKey = Base64DecryptUtils.decrypt(new byte[0], 56);
        } else {
            p = new HashMap();
            p.put(HexDecryptUtils.decrypt(new byte[0], 23), Integer.valueOf(this.mode));
            eventKey = Base64DecryptUtils.decrypt(new byte[0], 180);
        }
        EventTracker.reportEventWithParams(eventKey, p);
        if (this.task.helper.downloadManager != null) {
            this.task.helper.downloadManager.removeTask(this.task.config.getUrl());
        }
        this.task.activity.finish();
        // System.exit(0) ends the whole process right after finish is requested.
        System.exit(0);
    }
}
