/*
 * Keeps one download task and one status receiver per ad, creating both on the first request and
 * reusing them on later ones. getInstaller wraps the caller's callback in a forwarder that logs
 * each event and passes it on, then attaches that forwarder both as the task's listener and as the
 * receiver's callback, so download events and status broadcasts reach the same caller. The
 * receiver is registered on the application context for a single action. Both maps are keyed by
 * the ad info, so the key's equals and hashCode decide whether a request reuses an existing task.
 */
package app.download;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.support.device.Logger2;

import java.util.HashMap;
import java.util.Map;

public class InstallManager<T extends BaseAdInfo> {
    /**
     * A key equal to an earlier one gets the same task back, so a repeated request for the same ad
     * never starts a second task object.
     */
    private Map<T, DownloadTask> installers = new HashMap<>();
    /**
     * Filled in the same branch that fills installers, so the receivers.get in the reuse branch
     * finds an entry for every key that already has a task.
     */
    private Map<T, InstallReceiver> receivers = new HashMap<>();
    /**
     * Declared volatile so the double-checked lock below hands other threads a fully constructed
     * instance.
     */
    private static volatile InstallManager instance;

    public static InstallManager getInstance() {
        if(instance == null) {
            synchronized (InstallManager.class) {
                if(instance == null) {
                    instance = new InstallManager();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the task and receiver on the first call for adInfo and only swaps callbacks
     * afterwards, then starts a download unless one is running. With a null callback on the first
     * call the task gets no listener and the receiver no callback until a later call supplies one.
     */
    public DownloadTask getInstaller(Context context, T adInfo, InstallCallback callback) {
        CallbackForwarder forwarder = null;
        if(callback != null) {
            forwarder = new CallbackForwarder(callback);
        }
        DownloadTask downloadTask = installers.get(adInfo);
        if(downloadTask == null) {
            downloadTask = new DownloadTask(context);
            if(forwarder != null)
                downloadTask.setListener(forwarder);
            installers.put(adInfo, downloadTask);
            // the external installer's status broadcasts for this package reach the same callback
            InstallReceiver receiver = new InstallReceiver(adInfo.getPackageName());
            // The forwarder may be null here, and setCallback ignores null, so the receiver starts
            // with no callback in that case.
            receiver.setCallback(forwarder);
            receivers.put(adInfo, receiver);
            // Uses the same action that InstallReceiver.onReceive compares against, so the filter
            // and that check have to stay in step.
            IntentFilter filter = new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 150));
            // From API 33 the flag form is used and marks the receiver exported, so broadcasts
            // sent by another app can reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(receiver, filter);
            }
        } else if (forwarder != null) {
            // On reuse the new forwarder replaces the previous one on both the task and the
            // receiver, so only the most recent caller is notified.
            downloadTask.setListener(forwarder);
            receivers.get(adInfo).setCallback(forwarder);
        }
        // A task already downloading is returned without a restart; an idle or finished one
        // downloads again from the ad's action URL under its package name.
        if(!downloadTask.downloading) {
            downloadTask.download(adInfo.getActionUrl(), adInfo.getPackageName());
        }
        return downloadTask;
    }

    /**
     * Each method logs first and then delegates with the same arguments. The delegate is never
     * null, because getInstaller builds a forwarder only for a non-null callback.
     */
    private static class CallbackForwarder implements InstallCallback {
        private InstallCallback delegate;

        public CallbackForwarder(InstallCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInstallCancel() {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 86),HexDecryptUtils.decrypt(new byte[]{}, 213));
            delegate.onInstallCancel();
        }

        @Override
        public void onInstallProgress(int progress) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 195)+progress);
            delegate.onInstallProgress(progress);
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 245),HexDecryptUtils.decrypt(new byte[]{}, 48));
            delegate.onDownloadStart(task);
        }

        @Override
        public void onInstallError(DownloadTask task, String error) {
            Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 38),new Object[0]);
            delegate.onInstallError(task,error);
        }

        @Override
        public void onDownloadFinish(DownloadTask task) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 212),HexDecryptUtils.decrypt(new byte[]{}, 89));
            delegate.onDownloadFinish(task);
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            // The log call gets an empty argument array, so the progress value is not logged and
            // only reaches the delegate.
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 200),new Object[0]);
            delegate.onDownloadProgress(task,progress);
        }

        @Override
        public void onDownloadError(DownloadTask task, int reason) {
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 8),new Object[0]);
            delegate.onDownloadError(task, reason);
        }

        @Override
        public void onInstallStart() {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 234));
            delegate.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 3));
            delegate.onInstallSuccess();
        }
    }


}
