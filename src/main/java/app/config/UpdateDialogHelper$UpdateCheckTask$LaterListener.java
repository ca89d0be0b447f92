/*
 * Handles the later button of the mode-2 update dialog. It reports an analytics event with the
 * mode, removes any pending download task for the config URL and dismisses the dialog, leaving the
 * app running.
 */
package app.config;

import android.app.Dialog;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.analytics.events.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class UpdateDialogHelper$UpdateCheckTask$LaterListener implements View.OnClickListener {
    public final UpdateDialogHelper$UpdateCheckTask task;
    public final int mode;
    public final Dialog dialog;

    public UpdateDialogHelper$UpdateCheckTask$LaterListener(UpdateDialogHelper$UpdateCheckTask updateDialogHelper$UpdateCheckTask, int i, Dialog dialog) {
        this.task = updateDialogHelper$UpdateCheckTask;
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> p;
        String eventKey;
        if (this.task.config.getVerbose()) {
            p = new HashMap();
            p.put(HexDecryptUtils.decrypt(new byte[0], 107), Integer.valueOf(this.mode));
            eventKey = Base64DecryptUtils.decrypt(new byte[0], 115);
        } else {
            p = new HashMap();
            p.put(Base64DecryptUtils.decrypt(new byte[0], 155), Integer.valueOf(this.mode));
            eventKey = HexDecryptUtils.decrypt(new byte[0], 8);
        }
        EventTracker.reportEventWithParams(eventKey, p);
        // The null check lets the dialog still be dismissed when the helper has no download
        // manager.
        if (this.task.helper.downloadManager != null) {
            this.task.helper.downloadManager.removeTask(this.task.config.getUrl());
        }
        // Dismissing fires the dismiss listener set in UpdateCheckTask, which re-enables the
        // splash config.
        this.dialog.dismiss();
    }
}
