package app.init.tasks;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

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
        LandingPageSDK.init(application);
    }

}
