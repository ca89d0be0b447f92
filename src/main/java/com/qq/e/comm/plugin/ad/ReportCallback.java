/*
 * Lets report code read the placement id and product type.
 */
package com.qq.e.comm.plugin.ad;

import com.qq.e.comm.plugin.adtype.AdProductType;

// The ad load a report belongs to.
public interface ReportCallback {
    String getPosId();

    AdProductType getProductType();
}
