/*
 * Extends AdContent with setters for the fields that the base class exposes only for reading. A
 * loader can use them to fill in an item and then hand it out as AdContent. The overridden getters
 * return the same fields as the base versions.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;


import java.util.List;

public class AdInfo extends AdContent {

    /**
     * The class shares its simple name with the controller type, so the controller's type is
     * written fully qualified.
     */
    public AdInfo(Context context, ad.manager.AdInfo adController) {
        super(context, adController);
    }

    public ad.manager.AdInfo getAdController() {
        return controller;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    /**
     * Appends to the existing list and keeps duplicates; once release has set trackingUrls to
     * null, this throws NullPointerException.
     */
    public void addTrackingUrls(List<String> list) {
        this.trackingUrls.addAll(list);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setLayoutCallback(AdContent.AdLayoutCallback adLayoutCallback) {
        this.layoutCallback = adLayoutCallback;
    }

    public void setGroupCallback(AdContent.AdGroupCallback adGroupCallback) {
        this.groupCallback = adGroupCallback;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return this.tag;
    }

    public AdContent.AdEventListener getCallback() {
        return this.callback;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getPlacementId() {
        return this.placementId;
    }

    @Override
    public View getView() {
        return this.view;
    }
}
