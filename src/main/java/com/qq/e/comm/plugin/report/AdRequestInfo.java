/*
 * Mutable carrier of placement id, product type, ad id and the ad's JSON, built field by field or
 * copied from an AdItem through from.
 */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

// The ad request a report event is about.
public class AdRequestInfo {
    private String posId;
    private AdProductType productType;
    private String adId;
    private JSONObject adJson;

    public static AdRequestInfo from(AdItem adItem) {
        AdRequestInfo info = new AdRequestInfo();
        // A null item still gives an empty info rather than null, so callers always get an object
        // whose fields may all be null.
        if (adItem != null) {
            info.setPosId(adItem.getPosId());
            info.setProductType(adItem.getProductType());
            // Only these three fields are copied; adJson stays null unless setAdJson is called.
            info.setAdId(adItem.getAdId());
        }
        return info;
    }

    /**
     * Only this setter returns this, so it is the only one that can start a chain.
     */
    public AdRequestInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public String getPosId() {
        return posId;
    }

    public void setProductType(AdProductType productType) {
        this.productType = productType;
    }

    public AdProductType getProductType() {
        return productType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdJson(JSONObject adJson) {
        this.adJson = adJson;
    }

    public JSONObject getAdJson() {
        return adJson;
    }
}
