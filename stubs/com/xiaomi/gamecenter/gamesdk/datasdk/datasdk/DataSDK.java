// Stand-in for the host game data SDK (remote analytics, not available here). Plain: it keeps the
// header given at init and, instead of sending, keeps each report in SENT after running the
// header callback as the real SDK does before a send.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataSDK {
    public static final List<Object[]> SENT = new CopyOnWriteArrayList<>();
    private static volatile boolean logEnabled;
    private static volatile Runnable headerCallback;
    private static volatile HBean header;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(Runnable callback) {
        headerCallback = callback;
    }

    public static void initDataSDK(Application application, HBean hBean) {
        header = hBean;
    }

    public static void updataTraceId() {
        if (header != null) {
            header.traceId = UUID.randomUUID().toString();
        }
    }

    public static HBean getHeader() {
        return header;
    }

    public static void report(HBean hBean, PageBean page, EventBean event) {
        Runnable callback = headerCallback;
        if (callback != null) {
            callback.run();
        }
        SENT.add(new Object[]{hBean, page, event});
    }
}
