/*
 * A WorkManager worker that logs a message when it runs and hands ThreadUtils.post2 a task that
 * shows a blocking dialog over the current top activity. Tapping the dialog's button ends the
 * process. The dialog is inflated with the context from getActivity but attached to
 * getTopActivity, and it is skipped when no live activity is on top.
 */
package app.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.ads.util.ThreadUtils;
import app.sdk.bridge.SdkBridge;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Base64DecryptUtils.decrypt(new byte[]{}, 33);
    }

    public static void showDialogFor(ExitDialogWorker exitDialogWorker, Context context) {
        exitDialogWorker.showDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 179),
                HexDecryptUtils.decrypt(new byte[]{}, 183));
        ThreadUtils.post2(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void run() {
                showDialogFor(ExitDialogWorker.this, SdkBridge.getManager().getActivity());
            }
        });
        // Success is reported as soon as the task is posted, so the result says nothing about
        // whether the dialog appears.
        return Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showDialog(Context context) {
        Dialog dialog;
        Activity topActivity = SdkBridge.getManager().getTopActivity();
        // A dialog needs a running activity's window, so a finishing or destroyed top activity
        // means no dialog.
        if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            dialog = new Dialog(topActivity, 2131755012);
        } else {
            return;
        }

        View view = LayoutInflater.from(context).inflate(2131492927, null);
        TextView textView = view.findViewById(2131296524);
        textView.setText(context.getString(2131689582));
        view.findViewById(2131296523).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 点击后直接退出进程
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 300f).start();
                // Exits the whole process with status 0 without finishing activities.
                System.exit(0);
            }
        });
        dialog.setContentView(view);
        // Back presses and outside touches cannot dismiss it, so the button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Width is set after show: 80% of the screen width, for example 864 px on a 1080 px
        // display. Height wraps the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
