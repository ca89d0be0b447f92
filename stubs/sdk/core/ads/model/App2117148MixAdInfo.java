// Stand-in for an ad network's native "mix" ad model (the ad network cannot be had here).
// Plain: native ad content (app.ad.view.AdContent) with a title and a description that the
// presenter stand-in shows.
package sdk.core.ads.model;

import app.ad.view.AdContent;

public class App2117148MixAdInfo extends AdContent {

    public App2117148MixAdInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
