/*
 * Extends AdInfo with a template URL, title, load URL type, standalone flag and the AdItem it
 * shows, all set in the constructor with no setters. The AdInfo fields this object inherits are
 * separate from those of adData, so values on the wrapped item are not seen through this object's
 * own getters.
 */
package com.qq.e.comm.plugin.template;

import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.AdItem;

// An ad shown through a web template.
public class TemplateAd extends AdInfo {
    private String templateUrl;
    private String title;
    private int loadUrlType;
    private boolean standalone;
    private AdItem adData;

    public TemplateAd(String templateUrl, String title, int loadUrlType, boolean standalone, AdItem adData) {
        this.templateUrl = templateUrl;
        this.title = title;
        this.loadUrlType = loadUrlType;
        this.standalone = standalone;
        this.adData = adData;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getLoadUrlType() {
        return loadUrlType;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public AdItem getAdData() {
        return adData;
    }
}
