/*
 * Turns an ad click into one action: launching an installed app by deeplink or package name,
 * starting or reopening an app download and install, sending a URL to a fixed package through a
 * scheme intent, or opening the landing page in the in-app web view or through the launcher.
 * onAdClick classifies the click area with ClickEventType, drops disabled areas and stamps the
 * type on the ad. A one-second debounce then decides whether handleAdInfo runs on a background
 * executor. handleAdInfo stores the ad in the shared adInfo field, which the inner download
 * callback and install receiver read later to report events through eventReporter. Receivers
 * registered during a download stay registered until a matching install arrives or
 * unregisterReceivers runs.
 */
package adsdk.internal.core.shared.components.click;

import adsdk.internal.core.impl.common.DeeplinkValidator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.support.cache.AdInfoCache;
import app.download.DownloadTask;
import app.download.InstallCallback;
import app.download.InstallManager;
import app.intent.launch.LauncherFactory;
import adsdk.core.impl.base.common.popup.PopupAdManager;
import app.ad.monitor.AdMonitorTracker;
import ads.support.device.AppGlobals;
import ads.support.device.FileDirUtils;
import ads.support.device.Logger2;
import ads.support.device.Md5Util;
import ads.support.device.ThreadPools;
import ads.support.device.ThreadUtils;
import app.device.util.DeviceInfo;
import app.io.FileOpener;

/**
 * Keeps state for one ad at a time: the last accepted click time, the current ad, the download
 * task and two broadcast receivers. Each dispatched click overwrites adInfo, so callbacks from an
 * older download report against the newer ad.
 */
public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Time in milliseconds of the last click that allowClick accepted. It starts at 0, so the
     * first click passes.
     */
    public long lastClickTime;
    /**
     * Set only by handleAdInfo. DownloadListener2 and InstallReceiver read it when their events
     * arrive rather than when they were registered.
     */
    public T adInfo;
    public InstallReceiver installReceiver;
    /**
     * Built in the constructor with a null delegate, so download and install events are logged and
     * reported but not forwarded anywhere else.
     */
    public InstallCallback downloadCallback;
    /**
     * Current download task. prepareDownloadTask leaves it alone while it is downloading, reopens
     * its file once it has finished, and otherwise replaces it.
     */
    public DownloadTask clickTask;
    public Context context;
    public AdMonitorTracker<T> eventReporter;
    public DeeplinkValidator deepLinkHelper;
    /**
     * Non-null only between registerDeepLinkReceiver and one of the unregister methods; that null
     * check is what prevents registering it twice.
     */
    public app.download.InstallReceiver deepLinkReceiver;

    /**
     * Keeps the application context, so receivers registered through it are not tied to the
     * component that passed context in. The deeplink validator is built from AppGlobals' context
     * instead.
     */
    public AdClickHandler(Context context, AdMonitorTracker<T> eventReporter) {
        this.downloadCallback = new DownloadListener2(null);
        this.context = context.getApplicationContext();
        this.eventReporter = eventReporter;
        this.deepLinkHelper = new DeeplinkValidator(AppGlobals.getContext());
    }

    /**
     * A null package name skips DeviceInfo.launchApp and reports failure straight away. Otherwise
     * the result of the launch chooses between the success and failure events.
     */
    public final void launchApp(T adInfo) {
        this.eventReporter.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        this.eventReporter.trackEvent(
                adInfo.getPackageName() != null && DeviceInfo.launchApp(this.context, adInfo.getPackageName()) ? AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME : AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
    }

    /**
     * Registers at most once, and only while downloadCallback exists. The receiver is given the
     * package name and forwards to the shared callback. RECEIVER_NOT_EXPORTED keeps other apps
     * from sending broadcasts to it.
     */
    public final void registerDeepLinkReceiver(String packageName) {
        if (this.downloadCallback != null && this.deepLinkReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 53));
            this.deepLinkReceiver = new app.download.InstallReceiver(packageName);
            this.deepLinkReceiver.setCallback(this.downloadCallback);
            this.context.registerReceiver(this.deepLinkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Does nothing for a null ad or an empty landing URL. The ad is put in AdInfoCache under its
     * id before the activity starts, and only that id and a fixed string go in the intent.
     * NEW_TASK is set because callers pass the application context. Any exception from starting
     * the activity is logged, not thrown.
     */
    public final void openWebView(Context context, T adInfo) {
        if (adInfo != null) {
            try {
                if (!TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                    AdInfoCache.cacheAdInfo(adInfo.getId(), adInfo);
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 130), adInfo.getId());
                    intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 226));
                    context.startActivity(intent);
                    Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                }
            } catch (Exception e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 228), e);
            }
        }
    }

    /**
     * Returns null for null input, otherwise a JSON-based copy. onDownloadStart stamps its start
     * time on this copy, not on the shared adInfo.
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }

    /**
     * The debounce is applied here, so a rejected click is dropped with no log and no event.
     * Accepted clicks run handleAdInfo on ThreadUtils.executor, off the caller's thread.
     */
    public void dispatchAdInfoAsync(final T adInfo) {
        if (allowClick()) {
            ThreadUtils.executor.execute(new Runnable() {
                public void run() {
                    AdClickHandler.this.handleAdInfo(adInfo);
                }
            });
        }
    }

    /**
     * Returns false for a null ad, or for a click area whose type is CLICK_DISABLE, after logging
     * why. A null click area counts as enabled. It classifies areas with the same
     * ClickEventType.typeOf call that onAdClick uses.
     */
    public boolean checkClickEnabled(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 67));
            return false;
        } else if (clickAreaType == null || ClickEventType.typeOf(clickAreaType, adInfo) != ClickEventType.CLICK_DISABLE) {
            return true;
        } else {
            String str;
            String str2;
            if (adInfo.isAppDownloadAd()) {
                str2 = HexDecryptUtils.decrypt(new byte[]{}, 80);
                str = HexDecryptUtils.decrypt(new byte[]{}, 33) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 25);
            } else {
                str2 = HexDecryptUtils.decrypt(new byte[]{}, 197);
                str = Base64DecryptUtils.decrypt(new byte[]{}, 97) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 189);
            }
            Logger2.logDebug(str2, str);
            return false;
        }
    }

    public final void prepareDownloadTask(T adInfo) {
        // Nothing happens while the current task is still downloading.
        if (this.clickTask == null || !this.clickTask.downloading) {
            // A task with status 8 whose file is an APK is opened again instead of downloaded.
            // Example: status 8 with an APK path calls openFile, while status 8 with any other
            // path, or no task at all, requests a new installer.
            if (this.clickTask == null || this.clickTask.status != 8 || !FileOpener.isApkFile(this.clickTask.filePath)) {
                this.clickTask = InstallManager.getInstance().getInstaller(this.context, adInfo, this.downloadCallback);
            } else {
                this.clickTask.openFile();
            }
        }
    }

    /**
     * Plain prefix test against two fixed prefixes. A null argument throws, so callers check for
     * emptiness first, as openDeeplinkUrl does.
     */
    public final boolean isSchemeUrl(String clickUrl) {
        return clickUrl.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 203)) || clickUrl.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 187));
    }

    /**
     * Removes both receivers and nulls their fields. One try covers both, so if the first
     * unregister throws, the second is not attempted and the failure is only logged.
     */
    public void unregisterReceivers() {
        try {
            if (this.deepLinkReceiver != null) {
                this.deepLinkReceiver.clearCallback();
                this.context.unregisterReceiver(this.deepLinkReceiver);
                this.deepLinkReceiver = null;
            }
            if (this.installReceiver != null) {
                this.context.unregisterReceiver(this.installReceiver);
                this.installReceiver = null;
            }
        } catch (Exception e) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 13));
        }
    }

    /**
     * If the validator accepts the validation info, package name and deeplink together, the method
     * returns true without another call. Otherwise it passes the deeplink and package to the
     * launcher and returns that result. Any throwable, including one from a null ad, yields false.
     */
    public final boolean tryLaunchDeeplink(BaseAdInfo baseAdInfo) {
        try {
            String deeplink = baseAdInfo.getDeeplink();
            if (!this.deepLinkHelper.verify(baseAdInfo.getValidationInfo(), baseAdInfo.getPackageName(), deeplink)) {
                return openDeeplinkViaHelper(baseAdInfo.getDeeplink(), baseAdInfo.getPackageName());
            }
            return true;
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 137), e);
            return false;
        }
    }

    /**
     * Unlike unregisterReceivers, this leaves installReceiver registered. InstallReceiver calls it
     * when the ad's package is installed.
     */
    public void unregisterDeepLinkReceiver() {
        try {
            if (this.deepLinkReceiver != null) {
                this.deepLinkReceiver.clearCallback();
                this.context.unregisterReceiver(this.deepLinkReceiver);
                this.deepLinkReceiver = null;
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 41), e);
        }
    }

    /**
     * Runs on the worker pool and reads adInfo when the task runs, not when it is scheduled. The
     * path joins the download directory, fixed affixes and the MD5 of the ad's action URL, and
     * goes to FileOpener.prepareFile.
     */
    public final void logActionUrl() {
        ThreadPools.workerPool.execute(new Runnable() {
            public void run() {
                FileOpener.prepareFile(FileDirUtils.getDownloadDir(AdClickHandler.this.context) + HexDecryptUtils.decrypt(new byte[]{}, 180) + Md5Util.md5String(AdClickHandler.this.adInfo.getActionUrl()) + Base64DecryptUtils.decrypt(new byte[]{}, 154));
            }
        });
    }

    public final void registerInstallReceiver() {
        // Registered once per handler. The filter uses priority 1000 and a data scheme, and
        // InstallReceiver matches the package from the data's scheme-specific part.
        if (this.installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 220));
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 249));
            this.installReceiver = new InstallReceiver();
            this.context.registerReceiver(this.installReceiver, filter);
        }
    }

    /**
     * Main dispatch. For a download ad whose app is installed, it tries the deeplink and reports
     * deeplink or package success, falling back to launchApp. If the app is not installed, it
     * redirects or downloads. A non-download ad with a deeplink tries that first. Any path that
     * does not return ends in openLandingPage.
     */
    public final void handleAdInfo(T adInfo) {
        if (adInfo == null) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 9));
            return;
        }
        this.adInfo = adInfo;
        // When true, openLandingPage skips the in-app web view and hands the URL to the launcher.
        boolean openWithWebView = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 16), adInfo.getJumpTargetType());
        String landingPageUrl;
        if (adInfo.isAppDownloadAd()) {
            if (DeviceInfo.isPackageInstalled(this.context, adInfo.getPackageName())) {
                if (tryLaunchDeeplink(adInfo)) {
                    AdMonitorTracker<T> adMonitorTracker = this.eventReporter;
                    // Success is counted as a deeplink launch only when the ad has a deeplink;
                    // otherwise it counts as a package-name launch.
                    AdEvent adEvent = !TextUtils.isEmpty(adInfo.getDeeplink()) ? AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK : AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                    adMonitorTracker.trackEvent(adEvent, adInfo);
                    return;
                }
                launchApp(adInfo);
                return;
            }
            // Float card data takes precedence over the landing page URL whenever it is non-empty.
            if (TextUtils.isEmpty(adInfo.getFloatCardData())) {
                landingPageUrl = adInfo.getLandingPageUrl();
            } else {
                landingPageUrl = adInfo.getFloatCardData();
            }
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 41) + landingPageUrl + HexDecryptUtils.decrypt(new byte[]{}, 62));
            // Registered before either the download or the redirect, so the install broadcast is
            // caught whichever path follows.
            registerInstallReceiver();
            if (TextUtils.isEmpty(landingPageUrl)) {
                // With no URL to redirect to, the app is downloaded directly.
                prepareDownloadTask(adInfo);
                return;
            }
            registerDeepLinkReceiver(adInfo.getPackageName());
            // If the redirect is refused, for example because the URL lacks a known prefix or the
            // target package version is too low, control falls through to openLandingPage with the
            // ad's own landing page URL.
            if (openDeeplinkUrl(landingPageUrl)) {
                return;
            }
        } else if (!TextUtils.isEmpty(adInfo.getDeeplink()) && tryLaunchDeeplink(adInfo)) {
            this.eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
            return;
        }
        openLandingPage(adInfo, openWithWebView);
    }

    public final boolean openDeeplinkUrl(String deepLinkUrl) {
        // Three guards must all pass: a non-empty URL, a known prefix and a high enough installed
        // version. Any failure returns false without trying.
        if (TextUtils.isEmpty(deepLinkUrl) || !isSchemeUrl(deepLinkUrl) || !isSupportedVersion(this.context)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(deepLinkUrl));
            // Pinning the intent to one package means startActivity throws if nothing there can
            // handle the URI. The catch below turns that into false.
            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            this.context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 195), e);
            return false;
        }
    }

    // Ignores clicks that come within one second of the last accepted one.
    public final boolean allowClick() {
        long now = System.currentTimeMillis();
        // Example: with the last accepted click at 10000 ms, a click at 11000 is rejected and one
        // at 11001 is accepted. A rejected click does not update lastClickTime, so repeated taps
        // do not extend the window.
        if (now - this.lastClickTime <= 1000) {
            return false;
        }
        this.lastClickTime = now;
        return true;
    }

    /**
     * Public click entry point. A null ad only logs. A null click area dispatches without setting
     * a click event type. A disabled area logs and stops. Any other type is logged, stored on the
     * ad and dispatched.
     */
    public void onAdClick(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 190));
        } else if (clickAreaType == null) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 207));
            dispatchAdInfoAsync(adInfo);
        } else {
            ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
            String str;
            String str2;
            if (clickEventType == ClickEventType.CLICK_DISABLE) {
                if (adInfo.isAppDownloadAd()) {
                    str2 = HexDecryptUtils.decrypt(new byte[]{}, 51);
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 48) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 105);
                } else {
                    str2 = HexDecryptUtils.decrypt(new byte[]{}, 240);
                    str = HexDecryptUtils.decrypt(new byte[]{}, 201) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 250);
                }
                Logger2.logDebug(str2, str);
                return;
            }
            // The switch only chooses log text; every non-disabled type reaches the same dispatch
            // below.
            switch (clickEventType) {
                case DEFAULT:
                    if (adInfo.isAppDownloadAd()) {
                        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 178);
                        str = Base64DecryptUtils.decrypt(new byte[]{}, 138) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 240);
                        Logger2.logDebug(str2, str);
                        break;
                    }
                    str2 = Base64DecryptUtils.decrypt(new byte[]{}, 78);
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 145) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 213);
                    Logger2.logDebug(str2, str);
                    break;
                case CLICK_NO_AUTO_DOWNLOAD:
                    str2 = Base64DecryptUtils.decrypt(new byte[]{}, 213);
                    str = HexDecryptUtils.decrypt(new byte[]{}, 234) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 223);
                    Logger2.logDebug(str2, str);
                    break;
                case CLICK_AUTO_DOWNLOAD:
                    str2 = Base64DecryptUtils.decrypt(new byte[]{}, 180);
                    str = HexDecryptUtils.decrypt(new byte[]{}, 14) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 194);
                    Logger2.logDebug(str2, str);
                    break;
                default:
                    break;
            }
            // The type is stored on the ad before the async dispatch, so it is already set when
            // handleAdInfo runs.
            adInfo.setClickEventType(clickEventType);
            dispatchAdInfoAsync(adInfo);
        }
    }

    /**
     * An empty landing URL does nothing and reports no event. An http or https URL opens the web
     * view unless openWithWebView is true. Any other URL, or a forced one, goes to the launcher
     * with no package name.
     */
    public final void openLandingPage(T adInfo, boolean openWithWebView) {
        String landingPageUrl = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(landingPageUrl)) {
            this.eventReporter.trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
            if (URLUtil.isNetworkUrl(landingPageUrl) && !openWithWebView) {
                openWebView(this.context, adInfo);
            } else {
                openDeeplinkViaHelper(adInfo.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * Creates a new launcher from LauncherFactory on each call and returns its result directly. A
     * null package name is passed through unchanged.
     */
    public final boolean openDeeplinkViaHelper(String deepLinkUrl, String packageName) {
        Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 223), new Object[0]);
        return LauncherFactory.create().launch(this.context, deepLinkUrl, packageName);
    }

    /**
     * Compares the installed version code of one fixed package with 1914670. A value at or above
     * it allows openDeeplinkUrl to proceed.
     */
    public boolean isSupportedVersion(Context context) {
        return DeviceInfo.getPackageVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 125)) >= 1914670;
    }

    /**
     * Reports download and install events for the handler's current ad. Only start, finish, error,
     * download progress and install progress reach the delegate; cancel, install error, install
     * start and success do not.
     */
    public class DownloadListener2 implements InstallCallback {
        public InstallCallback delegate;

        public DownloadListener2(InstallCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInstallCancel() {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 241));
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, AdClickHandler.this.adInfo);
        }

        @Override
        public void onInstallError(DownloadTask task, String code) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 144) + code;
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 90), message);
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_INSTALL_FAIL, AdClickHandler.this.adInfo);
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 49));
            // Cloned so the start time goes on a copy. That copy is what PopupAdManager receives
            // as a pending ad.
            BaseAdInfo info = AdClickHandler.this.cloneAdInfo(AdClickHandler.this.adInfo);
            if (info != null) {
                info.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupAdManager.getInstance().addPendingAd(info);
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_START_DOWNLOAD, AdClickHandler.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onDownloadStart(task);
            }
        }

        @Override
        public void onDownloadFinish(DownloadTask task) {
            // The file path is read from the task before any reporting, then checked below to
            // decide whether to install.
            String filePath = task.filePath;
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 210), new Object[0]);
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, AdClickHandler.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onDownloadFinish(task);
            }
            // Only an APK file leads to install-start reporting and DeviceInfo.installApk. Other
            // finished files are reported as downloaded and nothing more.
            if (FileOpener.isApkFile(filePath)) {
                AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_INSTALL_START, AdClickHandler.this.adInfo);
                DeviceInfo.installApk(AdClickHandler.this.context, filePath);
            }
        }

        /**
         * Not marked as an override and not forwarded to the delegate; it only logs.
         */
        public void onDownloadPause(DownloadTask task) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 106));
        }

        @Override
        public void onDownloadError(DownloadTask task, int code) {
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 164), new Object[0]);
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, AdClickHandler.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onDownloadError(task, code);
            }
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 45), new Object[0]);
            if (this.delegate != null) {
                this.delegate.onDownloadProgress(task, progress);
            }
        }

        @Override
        public void onInstallStart() {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 118));
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_INSTALL_START, AdClickHandler.this.adInfo);
        }

        @Override
        public void onInstallProgress(int progress) {
            if (this.delegate != null) {
                this.delegate.onInstallProgress(progress);
            }
        }

        @Override
        public void onInstallSuccess() {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 193));
        }
    }

    /**
     * Listens for package broadcasts registered by registerInstallReceiver, and acts only when the
     * broadcast names the current ad's package.
     */
    public class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Either of two fixed actions qualifies, but only when the intent carries data to
                // read the package from.
                if ((action.equals(HexDecryptUtils.decrypt(new byte[]{}, 186))
                        || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 231))) && intent.getData() != null) {
                    String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                    // Only react to the package that this ad is installing.
                    if (TextUtils.equals(AdClickHandler.this.adInfo.getPackageName(), schemeSpecificPart)) {
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 205));
                        AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_INSTALL_SUCCESS, AdClickHandler.this.adInfo);
                        // After a match, both receivers are removed, so a later install of the
                        // same package is not reported again.
                        AdClickHandler.this.unregisterDeepLinkReceiver();
                        try {
                            // Unregisters itself directly instead of through unregisterReceivers.
                            // An IllegalArgumentException, thrown when it is already unregistered,
                            // is logged and the rest still runs.
                            AdClickHandler.this.context.unregisterReceiver(AdClickHandler.this.installReceiver);
                            AdClickHandler.this.installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 202), e);
                        }
                        // Only ads whose isAA returns true get an automatic launch after install.
                        // It runs on the executor and reports deeplink success, package success or
                        // deeplink failure.
                        if (AdClickHandler.this.adInfo.isAA()) {
                            ThreadUtils.executor.execute(new Runnable() {
                                public void run() {
                                    // Rechecked inside the task because the fields are read when
                                    // it runs and could have changed since it was queued.
                                    if (AdClickHandler.this.eventReporter != null && AdClickHandler.this.adInfo != null) {
                                        AdEvent adEvent;
                                        if (AdClickHandler.this.tryLaunchDeeplink(AdClickHandler.this.adInfo)) {
                                            adEvent = TextUtils.isEmpty(AdClickHandler.this.adInfo.getDeeplink()) ? AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME : AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                                        } else {
                                            adEvent = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                                        }
                                        AdClickHandler.this.eventReporter.trackEvent(adEvent, AdClickHandler.this.adInfo);
                                    }
                                }
                            });
                        }
                        // Runs for every matching install, whether or not isAA is true.
                        AdClickHandler.this.logActionUrl();
                    }
                }
            }
        }
    }
    /**
     * Gives the same result as canHandleClick; both only delegate to checkClickEnabled.
     */
    public boolean shouldHandleClick(T adInfo, ClickAreaType clickAreaType) {
        return checkClickEnabled(adInfo, clickAreaType);
    }

    public boolean canHandleClick(T adInfo, ClickAreaType clickAreaType) {
        return checkClickEnabled(adInfo, clickAreaType);
    }

    public void handleClick(T adInfo, ClickAreaType clickAreaType) {
        onAdClick(adInfo, clickAreaType);
    }

    /**
     * Skips click-area classification entirely, so only the one-second debounce applies.
     */
    public void handleClick(T adInfo) {
        dispatchAdInfoAsync(adInfo);
    }

    /**
     * release and destroy both just unregister the receivers. The current download task and any
     * queued background work are left as they are.
     */
    public void release() {
        unregisterReceivers();
    }

    public void destroy() {
        unregisterReceivers();
    }
}
