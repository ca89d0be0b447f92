/*
 * Handles incoming broadcasts. For two specific actions it first logs a value chosen by the
 * action. Every intent it receives, matched or not, is then handed to an IntentTask run on
 * TaskExecutor.
 */
package com.xiaomi.onetrack.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.IntentTask;
import com.xiaomi.onetrack.util.Logger2;
import app.task.TaskExecutor;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The log call runs only when the action equals one of two strings returned by the decrypt
        // helpers at runtime.
        if (action.equals(
            HexDecryptUtils.decrypt(new byte[]{}, 181)
        ) || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
            String value;
            // A third decoded string picks which of two decoded values gets logged. Any other
            // matched action falls to the hex-decoded value.
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                value = Base64DecryptUtils.decrypt(new byte[]{}, 6);
            } else {
                value = HexDecryptUtils.decrypt(new byte[]{}, 189);
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 90), value);
        }
        // Runs for every received intent, not only the two logged actions. The receiver and the
        // intent go to IntentTask together.
        TaskExecutor.execute(new IntentTask(this, intent));
    }
}
