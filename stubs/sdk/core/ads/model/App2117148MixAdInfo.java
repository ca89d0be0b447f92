// Stand-in for an ad network's native "mix" ad model (the ad network cannot be had here).
// Plain: a title and a description that the presenter stand-in shows.
package sdk.core.ads.model;

public class App2117148MixAdInfo {
    private final String title;
    private final String description;

    public App2117148MixAdInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
