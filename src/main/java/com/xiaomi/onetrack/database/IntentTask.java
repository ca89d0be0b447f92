/*
 * Reacts to a broadcast intent on a background thread. For either of two actions it logs, queues
 * an upload of a chosen type and then triggers the upload scheduler; any other action does
 * nothing.
 */
package com.xiaomi.onetrack.database;

import android.content.Intent;

import com.xiaomi.onetrack.base.ActionReceiver;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentTask implements Runnable {
    public final Intent intent;
    public final ActionReceiver handler;

    public IntentTask(ActionReceiver actionReceiver, Intent intent) {
        this.handler = actionReceiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String intentAction = this.intent.getAction();
        if (intentAction.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))
            || intentAction.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 48));
            // The type is 0 when the action equals the value compared on the next line and 2
            // otherwise.
            int type;
            if (intentAction.equals(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
                type = 0;
            } else {
                type = 2;
            }
            UploadManager.getInstance().enqueue(type, false);
            // Queuing comes before the trigger so the scheduler sees the new request when it runs.
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
