/*
 * Builds a JSON object with posId and, when present, the product type's numeric code: posId "p1"
 * with SPLASH gives {"posId":"p1","productType":10}. A null callback gives an empty object, and a
 * null product type leaves productType out.
 */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.ReportCallback;

import org.json.JSONException;
import org.json.JSONObject;

// Placement and product type of an ad load, as a report value.
public class ReportInfoUtil {
    public static Object getProductInfo(ReportCallback callback) {
        JSONObject info = new JSONObject();
        if (callback != null) {
            try {
                info.put("posId", callback.getPosId());
                if (callback.getProductType() != null) {
                    info.put("productType", callback.getProductType().getCode());
                }
            } catch (JSONException e) {
                // keys are fixed and never null
            }
        }
        return info;
    }
}
