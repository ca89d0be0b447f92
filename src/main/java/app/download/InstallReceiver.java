/*
 * Turns status broadcasts about one package into InstallCallback events. onReceive keeps only
 * broadcasts with the expected action whose package extra equals the package given at
 * construction, then reads the extras on a worker thread. An operation-code extra chooses which
 * event fires, and extras that are absent read as Integer.MIN_VALUE. Because the receiver holds no
 * task, every event it sends passes null for the task, and install errors pass a null message as
 * well.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;
import ads.support.device.ThreadPools;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * Compared with TextUtils.equals, so a null here matches only broadcasts that carry no package
     * extra.
     */
    private String packageName;
    /**
     * Null until setCallback gets a non-null value, and null again after clearCallback. Each
     * notify method checks it, so a broadcast that arrives without a callback is only logged.
     */
    private InstallCallback callback;

    public InstallReceiver(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The only way to drop the callback, since setCallback ignores null.
     */
    public void clearCallback() {
        this.callback = null;
    }


    private void notifyCancel() {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 231),HexDecryptUtils.decrypt(new byte[]{}, 131));
        if (callback != null) {
            callback.onInstallCancel();
        }
    }

    private void notifyDownloadFinish() {
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 238),HexDecryptUtils.decrypt(new byte[]{}, 172));
        if(callback != null) {
            callback.onDownloadFinish(null);
        }
    }

    /**
     * Ignoring null lets getInstaller pass a null forwarder without clearing a callback set
     * earlier.
     */
    public void setCallback(InstallCallback callback) {
        if(callback == null) {
            return;
        }
        this.callback = callback;
    }



    private void notifyInstallSuccess() {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 28),HexDecryptUtils.decrypt(new byte[]{}, 53));
        if(callback != null) {
            callback.onInstallSuccess();
        }
    }

    private void notifyInstallError() {
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 140),HexDecryptUtils.decrypt(new byte[]{}, 161));
        if(callback != null) {
            callback.onInstallError(null, null);
        }
    }


    private void notifyDownloadStart() {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 167),HexDecryptUtils.decrypt(new byte[]{}, 202));
        if(callback != null) {
            callback.onDownloadStart(null);
        }
    }

    /**
     * Called for operation -2 with the install-progress extra, which it reports through
     * onDownloadProgress with no task.
     */
    private void notifyInstallProgress(int progressWithInstall) {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 252),HexDecryptUtils.decrypt(new byte[]{}, 210));
        if(callback != null) {
            callback.onDownloadProgress(null, progressWithInstall);
        }
    }

    private void notifyDownloadError(int reason) {
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 60),Base64DecryptUtils.decrypt(new byte[]{}, 164));
        if(callback != null) {
            callback.onDownloadError(null, reason);
        }
    }

    /**
     * Called for operation -3 with the install-progress extra, which it reports through
     * onInstallProgress.
     */
    private void notifyProgress(int progressWithDownload) {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 31),HexDecryptUtils.decrypt(new byte[]{}, 19));
        if(callback != null) {
            callback.onInstallProgress(progressWithDownload);
        }

    }

    private void notifyInstallStart() {
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 185),Base64DecryptUtils.decrypt(new byte[]{}, 28));
        if(callback != null) {
            callback.onInstallStart();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or empty action is dropped before any extra is read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Checked here as well as in the registration filter, so only this one action gets past
        // this point.
        String broadcastAction = Base64DecryptUtils.decrypt(new byte[]{}, 150);
        if (!broadcastAction.equals(action)) {
            return;
        }
        String xpPackageNameKey = HexDecryptUtils.decrypt(new byte[]{}, 14);
        String packageName = intent.getStringExtra(xpPackageNameKey);
        // Every receiver registered for this action sees each broadcast, so this check keeps each
        // receiver to broadcasts for its own package when several ads are active.
        if (!TextUtils.equals(this.packageName,packageName)) {
            return;
        }
        // Reading the extras and every callback run on a worker-pool thread, not on the thread
        // that delivered the broadcast.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                String xpInstallProgressKey = Base64DecryptUtils.decrypt(new byte[]{}, 205);
                String xpDownloadProgressKey = Base64DecryptUtils.decrypt(new byte[]{}, 90);
                String xpOperationSignKey = Base64DecryptUtils.decrypt(new byte[]{}, 126);
                int progressWithInstall = intent.getIntExtra(xpInstallProgressKey,Integer.MIN_VALUE);
                int progressWithDownload = intent.getIntExtra(xpDownloadProgressKey,Integer.MIN_VALUE);
                // A missing operation code reads as Integer.MIN_VALUE, which matches no case, so
                // nothing beyond the log line fires.
                int signOperation = intent.getIntExtra(xpOperationSignKey,Integer.MIN_VALUE);
                Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 12),new Object[0]);
                // Codes map as -8 cancel, -3 and -2 progress, 1 download start, 2 install error, 3
                // install start, 4 start followed by success, and 5 a nested choice. Any other
                // code fires no event.
                switch (signOperation) {
                    case -8: {
                        notifyCancel();
                        break;
                    }
                    case -3: {
                        notifyProgress(progressWithInstall);
                        break;
                    }
                    case -2:{
                        notifyInstallProgress(progressWithInstall);
                        break;
                    }
                    case 1: {
                        notifyDownloadStart();
                        break;
                    }
                    case 2: {
                        notifyInstallError();
                        break;
                    }
                    case 3:{
                        notifyInstallStart();
                        break;
                    }
                    case 4:{
                        // 安装成功前同样通知开始安装
                        notifyInstallStart();
                        notifyInstallSuccess();
                        break;
                    }
                    case 5: {
                        // For code 5 the install-progress extra acts as a sub-code. For example,
                        // code 5 with install extra -2 and download extra 7 calls
                        // onDownloadError(null, 7).
                        switch (progressWithInstall) {
                            // 下载完成
                            case -3: {
                                notifyDownloadFinish();
                                break;
                            }
                            case -2: {
                                notifyDownloadError(progressWithDownload);
                                break;
                            }
                            // Other sub-codes, including a missing install extra, fire no event.
                            default: {
                                break;
                            }
                        }
                        break;
                    }

                }
            }
        });
    }
}
