// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.ad.AdStatusRecorder): ad status records sent to the ad server. Plain.
package com.qq.e.comm.plugin.ad;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdStatusRecorder {
    private final Map<String, Integer> pending = new LinkedHashMap<>();

    public void record(String adId, int status) {
        pending.put(adId, status);
    }

    // The SDK stores the statuses for its ad server; the stand-in drops them.
    public void commit() {
        pending.clear();
    }
}
