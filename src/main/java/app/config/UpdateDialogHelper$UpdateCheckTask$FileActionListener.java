/*
 * Click handler for the update button of the mode-1 dialog, and unlike the mode-2 handler it
 * leaves the dialog open. It reads the stored file path for the config URL. Unless a check chosen
 * by getTimeout stops it, it passes the path plus the button, title and progress views to the
 * helper's updateDownloadState. A getTimeout of 0 skips the checks, 1 and 2 each run one check
 * that can return early, and any other value returns without acting.
 */
package app.config;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.ads.util.Log2;
import app.ads.util.PrefsStore;

public class UpdateDialogHelper$UpdateCheckTask$FileActionListener implements View.OnClickListener {
    public final UpdateDialogHelper$UpdateCheckTask task;
    public final TextView actionView;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final int mode;

    public UpdateDialogHelper$UpdateCheckTask$FileActionListener(UpdateDialogHelper$UpdateCheckTask updateDialogHelper$UpdateCheckTask, TextView textView, TextView textView2, ProgressBar progressBar, int i) {
        this.task = updateDialogHelper$UpdateCheckTask;
        this.actionView = textView;
        this.titleView = textView2;
        this.progressBar = progressBar;
        this.mode = i;
    }

    @Override
    public void onClick(View v) {
        String realFilePath = PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[0], 26), this.task.config.getUrl(), "");
        if (this.task.config.getTimeout() != 0) {
            if (this.task.config.getTimeout() == 1) {
                Log2.logMessage(HexDecryptUtils.decrypt(new byte[0], 26), HexDecryptUtils.decrypt(new byte[0], 185));
                String packageName = this.task.activity.getPackageName();
                az.izWUXucWRpfc(this.task.activity);
                // If this call returns true the click ends here; otherwise control falls through
                // to updateDownloadState.
                if (az.ZQxfjJPbBwSWKo(packageName)) {
                    return;
                }
            } else if (this.task.config.getTimeout() == 2) {
                Log2.logMessage(Base64DecryptUtils.decrypt(new byte[0], 205), HexDecryptUtils.decrypt(new byte[0], 7));
                if (az.i1iIIiiI(this.task.config.getUrl())) {
                    return;
                }
            } else {
                return;
            }
        }
        this.task.helper.updateDownloadState(this.task.activity, realFilePath, this.task.config, this.actionView, this.titleView, this.progressBar, this.mode);
    }
}
