/*
 * Registers an InstallReceiver for two actions whose intents must carry data with a given scheme.
 * Registration runs on a worker thread and happens at most once per task instance.
 */
package app.init.tasks;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.impl.base.common.popup.InstallReceiver;

/**
 * 注册广播接收器
 */
public class DownloadInitTask implements AppInitTask {

    /**
     * Guard against registering twice on the same instance; a new instance starts unset.
     */
    public boolean initialized;

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public void init(Application application) {
        if (!initialized) {
            initialized = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 111));
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 128));
            // Once a data scheme is added, the filter matches only intents whose data uses that
            // scheme; intents with no data are not delivered.
            filter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            // Package broadcasts come from the system; API 33+ needs the export flag
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(new InstallReceiver(), filter, Context.RECEIVER_EXPORTED);
            } else {
                application.registerReceiver(new InstallReceiver(), filter);
            }
        }
    }

}
