// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// The host's statistics collector (a remote analytics service): it only keeps what it was given.
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.ArrayList;
import java.util.List;

public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    public final List<Object> tracked = new ArrayList<>();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void trackNum(OneTrackNumBean bean) {
        tracked.add(bean);
    }

    public synchronized void trackPV(OneTrackEventBean bean) {
        tracked.add(bean);
    }
}
