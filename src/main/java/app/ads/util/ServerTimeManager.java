/*
 * Keeps one offset in milliseconds between the server and device clocks and adds it to device time
 * on every read. Call init first to load the stored offset; otherwise reads return plain device
 * time until syncTime succeeds. syncTime sends a single HEAD request on its own thread and, on
 * success, overwrites both the field and the stored value.
 */
package app.ads.util;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Clock that follows the server: the offset to the device clock comes from the Date header of
 * the time server (timeUrl) and is kept in MmkvStore. Events are uploaded only once it is synced.
 */
public class ServerTimeManager {
    private static final String KEY_OFFSET = "server_time_offset";
    private static final ServerTimeManager INSTANCE = new ServerTimeManager();

    // Address of the time server; set by whoever knows it (none is in the app).
    public static String timeUrl = "";

    public volatile boolean synced;
    public volatile boolean timeSynced;
    /**
     * Server time minus device time; 0 means no known difference.
     */
    private volatile long offset;
    private volatile boolean syncing;

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        offset = MmkvStore.getLong(KEY_OFFSET, 0L);
    }

    public Date getServerDate() {
        return new Date(System.currentTimeMillis() + offset);
    }

    public Date getCurrentDate() {
        return getServerDate();
    }

    public long getTimeParam() {
        return offset;
    }

    public void syncTime() {
        // Only one sync runs at a time, and nothing happens while no address is set. syncing is
        // cleared in the finally block, so a failed attempt does not block later ones.
        if (syncing || TextUtils.isEmpty(timeUrl)) {
            return;
        }
        syncing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(timeUrl).openConnection();
                    conn.setRequestMethod("HEAD");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    long before = System.currentTimeMillis();
                    // The request goes out here. A missing or unparseable Date header yields the
                    // default 0, which leaves the offset and both flags untouched.
                    long serverTime = conn.getHeaderFieldDate("Date", 0L);
                    if (serverTime > 0) {
                        // Takes the midpoint of the request as the moment the server stamped it.
                        // For example, before 1000 and after 1200 give now 1100, and a server time
                        // of 5100 then gives an offset of 4000. The Date header has whole-second
                        // precision, so the offset is only accurate to about a second.
                        long now = (before + System.currentTimeMillis()) / 2;
                        offset = serverTime - now;
                        MmkvStore.putLong(KEY_OFFSET, offset);
                        synced = true;
                        timeSynced = true;
                    }
                } catch (Exception e) {
                    Log2.debug("ServerTimeManager", "time sync failed: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    syncing = false;
                }
            }
        }).start();
    }
}
