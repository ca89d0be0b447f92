/*
 * Contract for an ad provider that is set up with an Application and loads, preloads, checks,
 * shows and destroys ads by AdType.
 */
package ads.core;

import android.app.Activity;
import android.app.Application;

public interface AdController {
    void load(AdType mAdType);
    void init(Application context);
    void preload(AdType adType);
    boolean isLoaded(AdType adType);
    void destroy();
    void show(Activity context, int corner,boolean isCenter);
}
