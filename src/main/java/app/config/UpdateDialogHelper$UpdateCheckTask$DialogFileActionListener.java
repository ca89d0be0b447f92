/*
 * Click handler for the update button of the mode-2 update dialog. It closes the dialog, looks up
 * a stored file path keyed by the config URL, and then either returns early or passes the path and
 * the dialog's views to the helper's refreshDownloadView. The config's getTimeout value picks the
 * gate: 0 goes straight through, 1 and 2 each run one check that can stop the flow, and any other
 * value stops it.
 */
package app.config;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.ads.util.Log2;
import app.ads.util.PrefsStore;

public class UpdateDialogHelper$UpdateCheckTask$DialogFileActionListener implements View.OnClickListener {
    public final UpdateDialogHelper$UpdateCheckTask task;
    public final Dialog dialog;
    public final TextView actionView;
    public final ProgressBar progressBar;
    public final int mode;

    public UpdateDialogHelper$UpdateCheckTask$DialogFileActionListener(UpdateDialogHelper$UpdateCheckTask updateDialogHelper$UpdateCheckTask, Dialog dialog, TextView textView, ProgressBar progressBar, int i) {
        this.task = updateDialogHelper$UpdateCheckTask;
        this.dialog = dialog;
        this.actionView = textView;
        this.progressBar = progressBar;
        this.mode = i;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any check, so it closes even when a branch below returns
        // without refreshing the download view.
        this.dialog.dismiss();
        // An empty string is the fallback when no path has been stored for this URL.
        String realFilePath = PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[0], 50), this.task.config.getUrl(), "");
        if (this.task.config.getTimeout() != 0) {
            if (this.task.config.getTimeout() == 1) {
                Log2.logMessage(HexDecryptUtils.decrypt(new byte[0], 119), Base64DecryptUtils.decrypt(new byte[0], 126));
                az.izWUXucWRpfc(this.task.activity);
                // A true result ends the click here; false falls through to refreshDownloadView.
                if (az.ZQxfjJPbBwSWKo(this.task.activity.getPackageName())) {
                    return;
                }
            } else if (this.task.config.getTimeout() == 2) {
                Log2.logMessage(HexDecryptUtils.decrypt(new byte[0], 76), HexDecryptUtils.decrypt(new byte[0], 220));
                if (az.i1iIIiiI(this.task.config.getUrl())) {
                    return;
                }
            } else {
                return;
            }
        }
        this.task.helper.refreshDownloadView(this.task.activity, realFilePath, this.task.config, this.actionView, this.progressBar, this.mode);
    }
}
