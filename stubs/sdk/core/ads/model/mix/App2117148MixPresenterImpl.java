// Stand-in for an ad network's renderer of native "mix" ads (the ad network cannot be had here).
// Plain: shows the ad's title as the main view (handed to the host) and its description below.
package sdk.core.ads.model.mix;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import ad.manager.AdViewHost;
import sdk.core.ads.model.App2117148MixAdInfo;

public class App2117148MixPresenterImpl {
    private final Activity activity;
    private final App2117148MixAdInfo adInfo;
    private TextView bottomView;

    public App2117148MixPresenterImpl(Activity activity, App2117148MixAdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    public void setViewHost(AdViewHost host) {
        TextView main = new TextView(activity);
        main.setText(adInfo == null ? "" : adInfo.getTitle());
        bottomView = new TextView(activity);
        bottomView.setText(adInfo == null ? "" : adInfo.getDescription());
        // Only a "show" event ever reaches the host; these plain views send no click events as a
        // real ad renderer would.
        host.onViewEvent(main, "show");
    }

    public View getBottomView() {
        return bottomView;
    }

    public void release() {
        bottomView = null;
    }
}
