/*
 * Drives SDK start-up from initWithConfig, which must run first because it initialises the shared
 * AdSdkContext with the config that later steps read settings from. It then starts monitoring,
 * lifecycle tracking, app-state tracking, sampling, networking and startup tasks in order on the
 * calling thread. Component setup runs on a background executor. User-agent setup runs once as an
 * idle handler on the thread ThreadHelper posts to. Throwables in both deferred steps are
 * swallowed, so a failure there does not stop start-up.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.cache.CacheInitializer;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;
import com.qq.e.comm.plugin.download.core.DownloadInitializer;
import com.qq.e.comm.plugin.monitor.MonitorManager;
import com.qq.e.comm.plugin.network.NetworkInitializer;
import com.qq.e.comm.plugin.preload.PreloadManager;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.useragent.UserAgentTask;
import com.qq.e.comm.plugin.useragent.UserAgentTaskBuilder;

import org.json.JSONObject;

public class SdkInitializer {
    /**
     * Prefers the WebView default user agent (API 17+ with WebView available). When it is
     * obtained, it is stored and useSystemUA is cleared so runDeferredTask will not overwrite it.
     * ApkManager is initialised either way.
     */
    public static void applyUserAgent(Context context) {
        boolean useSystemUA = WebViewChecker.isWebViewAvailable();
        String system = null;

        if (useSystemUA && Build.VERSION.SDK_INT >= 17) {
            system = WebSettings.getDefaultUserAgent(context);
        }
        if (!TextUtils.isEmpty(system)) {
            AdSdkContext.getInstance().getDeviceStatus().setUserAgent(system);
            useSystemUA = false;
        }
        // useSystemUA is true here only when WebView was available but no default user agent was
        // obtained.
        runDeferredTask(context, useSystemUA);
        ApkManager.getInstance().init();
    }

    /**
     * Registers ActivityTracker only when a setting is nonzero (default 0, off) and the
     * application context is an Application.
     */
    public static void registerLifecycleCallbacks(Context context) {
        if (context != null
            && AdSdkContext.getInstance().getSettings()
            .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 102),
                0) != 0
            && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        }
    }

    public static void trimCacheIfNeeded(Context context) {
        if (AppInfoUtil.isHostPackage(context)) {
            new CacheCleaner().trimCache();
        }
    }

    public static void initWithConfig(final Context context, final JSONObject config) {
        AdSdkContext.getInstance().init(context, config);
        MonitorManager.getInstance().start();
        registerLifecycleCallbacks(context);
        AppStateManager.getInstance().attach(context.getApplicationContext());
        InitRecorder.record(context);

        // The IMEI is read before networking starts and passed to sampling.
        String imei = DeviceIdType.IMEI.getProvider().getValue(context);
        SamplingManager.getInstance().applySampling(imei);
        NetworkInitializer.init();
        StartupTasks.run();
        AsyncExecutors.executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    initSdkCore(context);
                } catch (Throwable t) {
                }
            }
        });

        // Looper.myQueue is the queue of the thread that runs this posted Runnable. Returning
        // false removes the idle handler after its first run, so user-agent setup happens once,
        // when that queue first goes idle.
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        try {
                            initUserAgent(context);
                        } catch (Throwable e) {
                        }
                        return false;
                    }
                });
            }
        });
    }

    public static void initSdkCore(Context context) {
        initComponents(context);
    }

    public static void initUserAgent(Context context) {
        applyUserAgent(context);
    }

    /**
     * ALLID is loaded only after privacy consent and when a setting equals 1 (default 1, on).
     */
    public static void initAllId(Context context) {
        if (GlobalSetting.isAgreePrivacyStrategy()) {
            if (AdSdkContext.getInstance().getSettings()
                .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 139),
                    1) == 1) {
                ((AllIdProvider) DeviceIdType.ALLID.getProvider()).load(context, false);
            }
        }
    }

    /**
     * The user-agent task runs when useSystemUA is set or a setting equals 1 (default 1). With
     * useSystemUA, the task's user agent is stored before execute, so a value is available even
     * while the task runs.
     */
    public static void runDeferredTask(Context context, boolean useSystemUA) {
        boolean isOpenUA =
            useSystemUA
                || AdSdkContext.getInstance().getSettings()
                .getInt(HexDecryptUtils.decrypt(new byte[]{}, 19), 1) == 1;

        if (isOpenUA) {
            try {
                UserAgentTask task = new UserAgentTaskBuilder(context).build();
                if (useSystemUA) {
                    AdSdkContext.getInstance().getDeviceStatus().setUserAgent(task.getUserAgent());
                }
                task.execute();
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Runs on the executor thread from initWithConfig, in this order: device ids, cache trim,
     * downloads, preload, cache, config reset, report flush, target-SDK check, and
     * installed-package report.
     */
    public static void initComponents(Context context) {
        initAllId(context);
        trimCacheIfNeeded(context);
        DownloadInitializer.init(context);
        PreloadManager.getInstance().prepare();
        CacheInitializer.init();
        ConfigManager.getInstance().reset();

        ReportManager.getInstance().flush();

        AdPluginHelper.checkTargetSdk(context);
        InstallTimeReporter.reportInstalledPackages(context);
    }
}
