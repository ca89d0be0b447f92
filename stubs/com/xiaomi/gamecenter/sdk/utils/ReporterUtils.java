// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// The host's numbered-event reporter (a remote analytics service): it only keeps the numbers.
package com.xiaomi.gamecenter.sdk.utils;

import java.util.ArrayList;
import java.util.List;

public class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();
    public final List<Integer> reported = new ArrayList<>();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void report(int code) {
        reported.add(code);
    }
}
