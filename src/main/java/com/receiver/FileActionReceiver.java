/*
 * Handles a click on a download notification. It reads a result code, a notification id and a task
 * id from the intent and looks up the task's file through NotificationHelper. When the file
 * exists, it removes the notification by both key and id, then passes the file path to
 * DeviceInfo.installApk.
 */
package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.device.util.DeviceInfo;
import app.notification.NotificationHelper;

import java.io.File;

/**
 * 下载通知的点击：文件下载完成后打开(安装)它并移除通知
 */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the custom (progress view) and the plain notification put their extras under their own keys
        boolean custom = HexDecryptUtils.decrypt(new byte[]{}, 110).equals(intent.getAction());
        // Missing int extras default to 0, so code and notificationId read 0 when absent; code is
        // only logged.
        int code = intent.getIntExtra(custom ? Base64DecryptUtils.decrypt(new byte[]{}, 221) : Base64DecryptUtils.decrypt(new byte[]{}, 134), 0);
        int notificationId = intent.getIntExtra(custom ? HexDecryptUtils.decrypt(new byte[]{}, 26) : HexDecryptUtils.decrypt(new byte[]{}, 90), 0);
        String taskId = intent.getStringExtra(custom ? Base64DecryptUtils.decrypt(new byte[]{}, 153) : Base64DecryptUtils.decrypt(new byte[]{}, 196));
        Log2.logMessage("FileActionReceiver", "click " + taskId + " code " + code);
        // Without a task id there is no file to look up, so the click ends after logging.
        if (taskId == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = helper.getFile(taskId);
        if (file == null || !file.exists()) {
            // still downloading: the click does nothing
            return;
        }
        // Both cancels run before the install call, so the notification is already removed if
        // installation then fails.
        helper.cancelByKey(taskId);
        helper.cancelById(notificationId);
        DeviceInfo.installApk(context, file.getPath());
    }
}
