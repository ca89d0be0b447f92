package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;


import java.util.List;

public class AdInfo extends AdContent {

    public AdInfo(Context context, ad.manager.AdInfo adController) {
        super(context, adController);
    }

    public ad.manager.AdInfo getAdController() {
        return controller;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    public void addTrackingUrls(List<String> list) {
        this.trackingUrls.addAll(list);
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setLandingUrl(String str) {
        this.landingUrl = str;
    }

    public void setPlacementId(String str) {
        this.placementId = str;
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

    public void setTag(Object obj) {
        this.tag = obj;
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
