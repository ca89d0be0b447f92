/*
 * Collects nearby Wi-Fi access points, strongest signal first, as strings of uppercased BSSID and
 * signal level. The first successful fill is cached in a volatile static list using double-checked
 * locking, so later calls return it unchanged. Each scan's wall-clock duration is reported as a
 * bucketed event. getGdtInfo only forwards to gdtadv.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yaq.gdtadv;

public class WifiScanHelper {

    public static volatile List<String> scanCache;

    public static String getGdtInfo(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
    }

    /**
     * 获取WiFi信息
     *
     * @param count 获取WiFi信息的数量
     * @return 按信号强度降序排列的WiFi信息列表，无权限或没有扫描结果时返回null
     */
    public static List<String> getWifiScanList(Context context, int count) {
        // Without the permission, it returns null before touching the cache.
        if (!PermissionChecker.hasCallingPermission(context)) {
            return null;
        }
        if (scanCache == null) {
            synchronized (WifiScanHelper.class) {
                // This re-check under the class lock keeps two threads from both filling the
                // cache.
                if (scanCache != null) {
                    return scanCache;
                }
                List<String> wifiScanList = new ArrayList<String>();
                try {
                    long scanStart = System.currentTimeMillis();
                    List<ScanResult> scanResults = ((WifiManager) context
                            .getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 188))).getScanResults();
                    long scanEnd = System.currentTimeMillis();
                    // Times only the getScanResults call and reports it before the results are
                    // checked.
                    int scanTime = (int) (scanEnd - scanStart);
                    reportScanDuration(scanTime);

                    // Returns null without setting the cache, so the next call queries the scan
                    // results again.
                    if (scanResults == null || scanResults.size() == 0) {
                        return null;
                    }
                    Collections.sort(scanResults, new ScanLevelComparator());
                    int selectedCount = 0;
                    for (ScanResult scanResult : scanResults) {
                        Logger2.debug(scanResult.SSID + HexDecryptUtils.decrypt(new byte[] {-10}, 138) + scanResult.BSSID
                                + HexDecryptUtils.decrypt(new byte[] {-97}, 227) + scanResult.level);
                        wifiScanList.add(scanResult.BSSID.replace(Base64DecryptUtils.decrypt(new byte[] {}, 41), "").toUpperCase()
                                + HexDecryptUtils.decrypt(new byte[] {-123}, 249) + scanResult.level);
                        selectedCount++;
                        // A count of 0 or less never matches, so every result is kept. The count
                        // only applies to the call that fills the cache, and later calls ignore
                        // it.
                        if (selectedCount == count) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 32) + e.getMessage());
                }
                // An exception midway still caches whatever entries were collected, possibly none.
                scanCache = new ArrayList<String>(wifiScanList);
            }
        }
        return scanCache;

    }

    // 扫描耗时超过100ms时按区间上报
    public static void reportScanDuration(int scanTime) {
        if (scanTime > 100) {
            // For example, 250 ms reports 2 and 1000 ms reports 10, while 1500 ms reports 11 and
            // 12000 ms reports 22. Durations of 100 ms or less are not reported.
            int duration = (scanTime > 100 && scanTime <= 1000) ? (scanTime / 100) : (10 + scanTime / 1000);
            ReportHelper.reportEvent(9120001, null, duration);
        }
    }

    // 按信号强度降序排列
    public static class ScanLevelComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {

            // Returns the second level minus the first, which gives descending order: comparing
            // -40 with -70 gives -30, so -40 sorts first.
            return ((ScanResult) arg1).level - ((ScanResult) arg0).level;
        }
    }

}
