/*
 * Decides whether to show an update prompt, and builds it when needed. When the flag is false, it
 * reposts itself through RetryTask after 2000 ms. When true, it reads the helper's update info,
 * whose numeric mode string selects the behaviour: 0 re-enables the splash config and stops, and a
 * non-zero mode goes to showUpdateDialog if a layout resource is found by name. Otherwise mode 1
 * builds a dialog wired to FileActionListener and ExitListener, mode 2 one wired to
 * DialogFileActionListener and LaterListener, and other values show nothing. The splash config is
 * re-enabled when the built dialog is dismissed.
 */
package app.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.analytics.events.EventTracker;

import app.ads.util.PrefsStore;
import app.ads.util.ThreadUtils;
import app.config.json.SplashConfig;
import app.device.util.DeviceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogHelper$UpdateCheckTask implements Runnable {
    public final UpdateDialogHelper helper;
    public final boolean showDialog;
    public final Activity activity;
    public final RemoteConfig config;

    public UpdateDialogHelper$UpdateCheckTask(UpdateDialogHelper updateDialogHelper, boolean z, Activity activity, RemoteConfig remoteConfig) {
        this.helper = updateDialogHelper;
        this.showDialog = z;
        this.activity = activity;
        this.config = remoteConfig;
    }

    @Override
    public void run() {
        String string;
        if (showDialog) {
            // Without update info or a mode string, nothing is shown and the splash config is left
            // unchanged; parseInt throws NumberFormatException on a non-numeric mode.
            if (UpdateDialogHelper.getUpdateInfo(helper) != null && UpdateDialogHelper.getUpdateInfo(helper).getMode() != null) {
                int valueOf = Integer.parseInt(UpdateDialogHelper.getUpdateInfo(helper).getMode());
                // Mode 0 means no update is required
                if (valueOf == 0) {
                    SplashConfig.getInstance().setEnabled(true);
                    return;
                }
                Resources resources = activity.getResources();
                String packageName = activity.getPackageName();
                // getIdentifier returns 0 when no resource matches the decoded name and type, so a
                // positive id sends every non-zero mode to showUpdateDialog instead of the
                // built-in layout.
                int identifier = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[0], 163), HexDecryptUtils.decrypt(new byte[0], 88), packageName);
                if (identifier > 0) {
                    UpdateDialogHelper.showUpdateDialog(helper, activity, identifier, config, valueOf);
                    return;
                }
                LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_update_dialog, null);
                ImageView logoView = (ImageView) rootView.findViewById(R.id.app_icon);
                TextView titleView = (TextView) rootView.findViewById(R.id.update_title);
                TextView msgView = (TextView) rootView.findViewById(R.id.update_message);
                TextView updateView = (TextView) rootView.findViewById(R.id.update_positive_button);
                TextView exitView = (TextView) rootView.findViewById(R.id.update_negative_button);
                ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.update_progress_bar);
                final Dialog dialog = new Dialog(activity, R.style.UpdateDialogStyle);
                // Feature 1 is Window.FEATURE_NO_TITLE, and a non-cancelable dialog ignores back
                // presses and outside touches, so it closes only through code such as the button
                // handlers.
                dialog.requestWindowFeature(1);
                dialog.setCancelable(false);
                // The width is 300 dp unless the screen is narrower, in which case it is 90% of
                // the screen width. For example, at 3x density 300 dp is 900 px, which exceeds a
                // 720 px screen, so the width becomes 9*720/10 = 648 px.
                int maxWidth = DeviceInfo.dpToPx(activity, 300.0f);
                if (dialog.getWindow() != null) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    int w = outMetrics.widthPixels;
                    if (maxWidth > w) {
                        maxWidth = (9 * w) / 10;
                    }
                }
                // -2 is WRAP_CONTENT for the height, and gravity 17 is Gravity.CENTER.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, -2);
                params.gravity = 17;
                dialog.setContentView(rootView, params);
                logoView.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
                titleView.setText(HexDecryptUtils.decrypt(new byte[0], 164));
                // The scrolling movement method lets a long update message scroll inside the text
                // view.
                msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
                msgView.setText(UpdateDialogHelper.getUpdateInfo(helper).getMessage());
                if (valueOf == 1) {
                    String realFilePath = PrefsStore.getString(HexDecryptUtils.decrypt(new byte[0], 82), config.getUrl(), "");
                    // A missing path or deleted file counts as not downloaded: the config is
                    // disabled and the button gets a download label. An existing file enables the
                    // config, stores its path as the button tag and fills the progress bar.
                    if (TextUtils.isEmpty(realFilePath) || !new File(realFilePath).exists()) {
                        if (config.getVerbose()) {
                            config.setEnabled(false);
                            string = Base64DecryptUtils.decrypt(new byte[0], 50);
                        } else {
                            config.setEnabled(false);
                            string = HexDecryptUtils.decrypt(new byte[0], 123);
                        }
                        updateView.setText(string);
                    } else {
                        config.setEnabled(true);
                        updateView.setText(HexDecryptUtils.decrypt(new byte[0], 243));
                        updateView.setTag(realFilePath);
                        progressBar.setProgress(100);
                    }
                    // In mode 1, the update button leaves the dialog open and the negative button
                    // exits the app.
                    updateView.setOnClickListener(new UpdateDialogHelper$UpdateCheckTask$FileActionListener(this, updateView, titleView, progressBar, valueOf));
                    exitView.setText(HexDecryptUtils.decrypt(new byte[0], 122));
                    exitView.setOnClickListener(new UpdateDialogHelper$UpdateCheckTask$ExitListener(this, valueOf));
                } else if (valueOf == 2) {
                    String realFilePath2 = PrefsStore.getString(HexDecryptUtils.decrypt(new byte[0], 254), config.getUrl(), "");
                    if (TextUtils.isEmpty(realFilePath2) || !new File(realFilePath2).exists()) {
                        if (config.getVerbose()) {
                            updateView.setText(HexDecryptUtils.decrypt(new byte[0], 221));
                            config.setEnabled(false);
                        } else {
                            updateView.setText(Base64DecryptUtils.decrypt(new byte[0], 41));
                            config.setEnabled(false);
                        }
                    } else {
                        progressBar.setProgress(100);
                        updateView.setText(HexDecryptUtils.decrypt(new byte[0], 119));
                        config.setEnabled(true);
                        updateView.setTag(realFilePath2);
                    }
                    // In mode 2, the update button dismisses the dialog and the negative button
                    // closes it without exiting.
                    updateView.setOnClickListener(new UpdateDialogHelper$UpdateCheckTask$DialogFileActionListener(this, dialog, updateView, progressBar, valueOf));
                    exitView.setText(HexDecryptUtils.decrypt(new byte[0], 31));
                    exitView.setOnClickListener(new UpdateDialogHelper$UpdateCheckTask$LaterListener(this, valueOf, dialog));
                } else {
                    return;
                }
                // The shown event is reported only for modes 1 and 2, because every other path has
                // already returned.
                Map<String, Object> p = new HashMap();
                p.put(Base64DecryptUtils.decrypt(new byte[0], 239), Integer.valueOf(valueOf));
                EventTracker.reportEventWithParams(Base64DecryptUtils.decrypt(new byte[0], 178), p);
                dialog.show();
                // The listener is attached after show and re-enables the splash config on each
                // dismissal, whether it comes from the update or the later button.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SplashConfig.getInstance().setEnabled(true);
                    }
                });
                return;
            }
            return;
        }
        // With the flag false, RetryTask calls scheduleDialogOn again after 2000 ms instead of
        // showing anything now.
        ThreadUtils.postDelayed2(new UpdateDialogHelper$UpdateCheckTask$RetryTask(this), 2000L);
    }
}
