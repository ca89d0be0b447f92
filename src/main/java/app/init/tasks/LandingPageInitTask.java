/*
 * Initializes the landing page SDK on the main thread, then registers a DownloadStatusReceiver for
 * a single action.
 */
package app.init.tasks;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import app.download.receiver.DownloadStatusReceiver;

/**
 * 落地页初始化
 */
public class LandingPageInitTask implements AppInitTask {

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        // Unlike the download and debug tasks, this task has no initialized flag, so each call to
        // init registers another receiver.
        LandingPageSDK.init(application);
        // the landing page's download status broadcasts; API 33+ needs the export flag
        IntentFilter filter = new IntentFilter(HexDecryptUtils.decrypt(new byte[]{}, 5));
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(new DownloadStatusReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(new DownloadStatusReceiver(), filter);
        }
    }

}
