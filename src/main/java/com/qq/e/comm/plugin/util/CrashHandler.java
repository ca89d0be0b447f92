/*
 * Installs a process-wide uncaught-exception hook that saves a crash's stack trace to a cache
 * file, then on each install reads, deletes and reports any trace left by an earlier run.
 * scheduleRecheck installs the hook about two seconds after a numeric setting turns it on, and
 * stamps lastCrashTime first. Crashes saved within 3000 ms of that stamp also bump a counter in
 * private shared preferences. The hook keeps any previously installed default handler in the
 * chain.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import ads.support.device.ThreadPools;
import com.qq.ads.comm.plugin.util.CacheFileUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashHandler {
    /**
     * Start of the crash-counting window, set only by scheduleRecheck; while it is 0 the 3000 ms
     * test fails for any current wall-clock time, so no crash is counted.
     */
    public static long lastCrashTime = 0L;

    public static void installCrashHandler() {
        registerUncaughtHandler();
    }

    public static void handleCrash(Throwable ex) {
        saveCrashLog(ex);
    }

    public static File getCrashFile() {
        // Creates the cache subdirectory if needed but not the file itself; returns null only when
        // the directory is missing and cannot be made, which every caller treats as "skip".
        File cacheDir = new File(AdSdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 33));
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }
        File crashFile = new File(cacheDir, HexDecryptUtils.decrypt(new byte[]{}, 122));
        return crashFile;
    }

    public static void saveCrashLog(Throwable ex) {
        File cacheFile = getCrashFile();
        if (cacheFile == null) {
            return;
        }

        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String content = sw.toString();
        // Only stack traces containing a fixed marker substring are persisted; other crashes are
        // not written but can still be counted below.
        if (!TextUtils.isEmpty(content) && content.contains(Base64DecryptUtils.decrypt(new byte[]{}, 11))) {
            CacheFileUtils.writeStringToFile(cacheFile, content);
        }
        // 在计时开始后 3 秒内发生的崩溃计入次数
        if (System.currentTimeMillis() - lastCrashTime <= 3000L) {
            // Example: with lastCrashTime 10000, a crash at 12500 (diff 2500) is counted, one at
            // 13001 is not.
            incrementCrashCount();
        }
    }


    public static void scheduleRecheck() {
        // Any nonzero value enables the recheck; a missing key defaults to 0 and returns without
        // installing.
        boolean enable = AdSdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 57), 0) != 0;
        if (!enable) {
            return;
        }
        lastCrashTime = System.currentTimeMillis();
        ThreadPools.scheduledPool.schedule(new Runnable() {
            @Override
            public void run() {
                // The task starts 1000 ms after scheduling and sleeps another 1000 ms on the pool
                // thread, so the hook is installed about 2 s after lastCrashTime is stamped.
                SystemClock.sleep(1000L);
                installCrashHandler();
            }
        }, 1000L, TimeUnit.MILLISECONDS);
    }

    public static void registerUncaughtHandler() {
        // Captured before replacement so the new handler can delegate to it.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The trace is saved first because both branches below end the process or hand it
                // to code that may.
                handleCrash(e);
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                } else {
                    // With no earlier handler, the process is killed and exit(1) follows, so
                    // nothing runs after the crash is saved.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        });
        // Each install also flushes a trace saved by a previous run.
        reportPendingCrash();
    }

    public static void reportPendingCrash() {
        File cacheFile = getCrashFile();
        if (cacheFile == null || !cacheFile.exists()) {
            return;
        }
        String json = CacheFileUtils.readFileToString(cacheFile);
        // Deleted before reporting, so the trace is removed whether or not the report below goes
        // through, and it is sent at most once.
        cacheFile.delete();

        if (!TextUtils.isEmpty(json)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 232) + json);
            ReportParams params = new ReportParams();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), json);
            // Sends event 9120017 with the whole trace as one parameter and an empty request info.
            ReportHelper.reportEventImmediately(9120017, new AdRequestInfo(), 0, params);
        }
    }


    public static void incrementCrashCount() {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 7));
        Context appContext = AdSdkContext.getInstance().getContext();
        // commit() writes synchronously, so the count is stored even if the process is killed
        // right after.
        SharedPreferences preferences = appContext.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 143), Context.MODE_PRIVATE);
        int localCount = preferences.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 75), 0);
        preferences.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 55), localCount + 1).commit();
    }
}
