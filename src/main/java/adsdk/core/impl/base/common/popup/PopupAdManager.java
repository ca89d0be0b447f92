/*
 * Queues install-activation popups for downloaded apps and shows them one at a time over the
 * focused activity. schedulePopup collects AdRecords keyed by ad id and debounces them through a
 * main-looper handler. After 300 ms of quiet, flushPendingPopups moves them into AdRecordCache and
 * starts a worker-thread loop. The loop takes the first cached record, drops it unless it is still
 * inside its install window with its package installed, waits out the spacing since the last
 * exposure, then waits for a focused top activity before posting the dialog to the main thread.
 * The dialog callbacks clear popupShowing, update the saved timestamp and remove the record, which
 * lets the loop move on.
 */
package adsdk.core.impl.base.common.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.support.device.AppGlobals;
import app.device.util.DeviceInfo;
import ads.support.device.Logger2;
import ads.support.device.ThreadPools;
import ads.support.device.ThreadUtils;
import app.analytics.AnalyticsReporter;
import ui.popup.PopupController;
import app.intent.launch.LauncherFactory;
import adsdk.internal.core.impl.common.DeeplinkValidator;
import ui.lifecycle.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PopupAdManager {
    /**
     * Set by a flush that saved new records; the popup loop checks it to abandon its current
     * record and restart from the first cached one, clearing it as it does so.
     */
    public boolean hasPending;
    /**
     * True from the moment a show is posted until the dialog's onDismiss; while it is true the
     * loop only sleeps in 300 ms steps.
     */
    public boolean popupShowing;
    /**
     * Guards against a second loop: a startPopupLoop call that finds it true completes its
     * callback and returns without processing.
     */
    public boolean running;
    public PopupController dialog;
    /**
     * Keyed by package name, so a second ad for the same package replaces the first.
     */
    public final Map<String, BaseAdInfo> pendingAds = new HashMap<>();
    /**
     * Keyed by ad id; records wait here between schedulePopup and the next flush.
     */
    public final Map<Long, AdRecord> scheduledPopups = new HashMap<>();
    /**
     * Bound to the main looper, so the debounced flush message is handled on the UI thread
     * whichever thread calls schedulePopup.
     */
    public final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);
    /**
     * Checks an ad's validation code, package and deeplink before saveActivatedPopup decides
     * whether to launch.
     */
    public DeeplinkValidator storage = new DeeplinkValidator(AppGlobals.getContext());

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final PopupAdManager INSTANCE = new PopupAdManager();

        public static PopupAdManager getInstance() {
            return INSTANCE;
        }
    }

    public PopupAdManager() {
    }

    public static PopupAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Flushes the scheduled popups once no new schedule request arrived for 300 ms.
     */
    public static class PopupHandler extends Handler {
        /**
         * Held weakly; a message arriving after the manager is collected is dropped.
         */
        public WeakReference<PopupAdManager> owner;

        public PopupHandler(Looper looper, PopupAdManager manager) {
            super(looper);
            owner = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null) {
                return;
            }
            PopupAdManager manager = owner.get();
            if (manager == null) {
                return;
            }
            // 1001 is the debounce message posted by schedulePopup; other codes are ignored.
            if (msg.what == 1001) {
                flushPendingPopups(manager);
            }
        }
    }

    /**
     * Null ads and ads with a null or empty package name are ignored.
     */
    public void addPendingAd(BaseAdInfo ad) {
        if (ad == null) {
            return;
        }
        String packageName = ad.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        pendingAds.put(packageName, ad);
    }

    public BaseAdInfo removePendingAd(String packageName) {
        return pendingAds.remove(packageName);
    }

    /**
     * Only ads flagged for popup activation are queued. Each call cancels the pending 1001 message
     * and posts a new one 300 ms out, so calls arriving 100 ms apart yield a single flush 300 ms
     * after the last call.
     */
    public void schedulePopup(BaseAdInfo ad, long delayMillis) {
        if (ad == null) {
            return;
        }
        if (!ad.isPopupActivate()) {
            return;
        }
        AdRecord record = AdRecord.fromBaseAdInfo(ad, delayMillis);
        // A record with the same ad id replaces the earlier one.
        scheduledPopups.put(record.getAdId(), record);
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 300L);
    }

    /**
     * Starts the loop with no callback, so nothing new is added to the cache first.
     */
    public void start() {
        startPopupLoop(null);
    }

    /**
     * Works through the cached popup records on a worker thread until the cache is empty,
     * showing each due popup once a focused activity allows it.
     */
    public void startPopupLoop(TaskCallback taskCallback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (taskCallback != null) {
                    taskCallback.onStart();
                }
                // The callback's onStart runs before this check, so a flush still saves its
                // records when a loop is already active; that loop then picks them up through
                // hasPending.
                if (running) {
                    if (taskCallback != null) {
                        taskCallback.onComplete();
                    }
                    return;
                }
                running = true;
                Activity topActivity;
                while (!AdRecordCache.isEmpty()) {
                    if (popupShowing) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            Logger2.logError(Base64DecryptUtils.decrypt(new byte[] {}, 20), e.getMessage());
                        }
                    } else {
                        final AdRecord record = AdRecordCache.getFirstAd();
                        // A null first record while the cache is not empty clears the stored
                        // cache, so the loop can end.
                        if (record == null) {
                            AdRecordCache.clearStorage();
                            continue;
                        }
                        long currentTime = System.currentTimeMillis();
                        if (isPopupDue(record, currentTime)) {
                            // Spacing example: an interval of 60000 ms with the saved timestamp
                            // 20000 ms ago gives limitVal 20000, so the thread sleeps 40000 ms. If
                            // the record would be out of its install window after a full interval,
                            // it is dropped instead of waited for.
                            long limitRetention = record.getPopExposedIntervalMillis();
                            long limitVal = currentTime - AdRecordCache.getSavedTimestamp();
                            if (limitVal < limitRetention) {
                                if (!isPopupDue(record, currentTime + limitRetention)) {
                                    AdRecordCache.removeAd(record);
                                    continue;
                                }
                                try {
                                    Thread.sleep(limitRetention - limitVal);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Polls every 300 ms until a top activity has window focus and canShow
                            // accepts the record, or until a flush sets hasPending.
                            while ((!isBusy(PopupAdManager.this))) {
                                topActivity = ActivityTracker.getInstance().getTopActivity();
                                if (topActivity != null && topActivity.hasWindowFocus() && canShow(PopupAdManager.this, record)) {
                                    break;
                                }
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    Logger2.logError(Base64DecryptUtils.decrypt(new byte[] {}, 245), e.getMessage());
                                }
                            }
                            // A flush arrived while waiting: clear the flag and restart with
                            // whatever is now first in the cache, leaving this record cached.
                            if (isBusy(PopupAdManager.this)) {
                                setHasPending(PopupAdManager.this, false);
                                continue;
                            }
                            long now = System.currentTimeMillis();
                            // Rechecked because the waits above may have pushed the record past
                            // its install window or the app may have been removed.
                            if (isPopupDue(record, now)) {
                                setPopupShowing(PopupAdManager.this, true);
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPopupFor(PopupAdManager.this, record, ActivatePopupStyleType.typeOf(record.getPopStyle()), System.currentTimeMillis());
                                    }
                                });
                                // The record stays cached here; onShow removes it, and
                                // popupShowing keeps the loop sleeping until onDismiss.
                                continue;
                            }
                        }
                        // Records that are not due are dropped.
                        AdRecordCache.removeAd(record);
                    }
                }
                setRunning(PopupAdManager.this, false);
                if (taskCallback != null) {
                    taskCallback.onComplete();
                }
            }
        });
    }

    /**
     * Reports a show attempt whose label depends on whether the download-start activity is on top,
     * replaces any open dialog with one built from the style, and wires its callbacks.
     */
    public final void showPopup(final AdRecord record, ActivatePopupStyleType style, final long startTime) {
        AnalyticsReporter.reportEvent(record.getUpId(), HexDecryptUtils.decrypt(new byte[] {}, 68), isTopActivity(record) ? Base64DecryptUtils.decrypt(new byte[] {}, 106) : Base64DecryptUtils.decrypt(new byte[] {}, 241), startTime, "");
        dismissDialog();
        dialog = style.create();
        dialog.show(record, new PopupController.PopupCallback() {
            @Override
            public void onOpen(View button) {
                // Opening reports the event, closes the dialog, then hands the record to
                // saveActivatedPopup.
                AnalyticsReporter.reportEvent(record.getUpId(), Base64DecryptUtils.decrypt(new byte[] {}, 255), Base64DecryptUtils.decrypt(new byte[] {}, 146), startTime, "");
                dismissCurrentDialog(PopupAdManager.this);
                recordPopup(PopupAdManager.this, record);
            }

            @Override
            public void onCancel(View button) {
                dismissCurrentDialog(PopupAdManager.this);
            }

            @Override
            public void onShow() {
                AnalyticsReporter.reportEvent(record.getUpId(), Base64DecryptUtils.decrypt(new byte[] {}, 156), style == ActivatePopupStyleType.POPUP_A ? HexDecryptUtils.decrypt(new byte[] {}, 174) : Base64DecryptUtils.decrypt(new byte[] {}, 95), startTime, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Removal and the timestamp write run on the worker pool, off the UI
                        // thread; the timestamp is set to now plus the exposure time, so the next
                        // record's spacing counts from that point.
                        AdRecordCache.removeAd(record);
                        AdRecordCache.saveTimestamp(System.currentTimeMillis() + record.getPopExposedTimeMillis());
                    }
                });

            }

            @Override
            public void onDismiss() {
                // Clearing popupShowing is what lets the worker loop resume; the timestamp is then
                // reset to the dismissal time, overwriting the value onShow wrote.
                setPopupShowing(PopupAdManager.this, false);
                setDialog(PopupAdManager.this, null);
                AnalyticsReporter.reportEvent(record.getUpId(), HexDecryptUtils.decrypt(new byte[] {}, 144), Base64DecryptUtils.decrypt(new byte[] {}, 45), startTime, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdRecordCache.saveTimestamp(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Any scene code other than 0 shows over any activity; scene 0 shows only when the top
     * activity's class name equals the record's download-start activity.
     */
    public final boolean shouldDisplay(AdRecord record) {
        int scene = record.getPopScene();
        if ((scene != 0)) {
            return true;
        }
        return isTopActivity(record);
    }

    public final boolean isTopActivity(AdRecord record) {
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        // With no tracked activity, the check fails.
        if (topActivity == null) {
            return false;
        }
        return TextUtils.equals(record.getDownloadStartActivityClassName(), topActivity.getClass().getName());
    }

    /**
     * Due means still inside the install window counted from download start, with the package
     * installed on the device.
     */
    public final boolean isPopupDue(AdRecord ad, long currentTime) {
        if ((isIntervalElapsed(ad, currentTime))) {
            return false;
        }
        if ((!DeviceInfo.isPackageInstalled(AppGlobals.getApplication(), ad.getPackageName()))) {
            return false;
        }
        return true;
    }

    /**
     * Example: install cache 3600000 ms, download at t, checked at t+3600000 gives 3600000 >=
     * 3600000, so this returns true and the popup is no longer due.
     */
    public final boolean isIntervalElapsed(AdRecord cached, long currentTime) {
        long minInterval = cached.getInstallCacheMillis();
        long startTime = cached.getDownloadStartTime();
        return currentTime - startTime >= minInterval;
    }

    /**
     * Launches the record's deeplink for its package only when storage.verify returns false; any
     * Throwable from verify or launch is logged and not rethrown.
     */
    public final void saveActivatedPopup(AdRecord cached) {
        try {
            String linkUrl = cached.getDeeplink();
            String pkgName = cached.getPackageName();
            String code = cached.getValidationInfo();
            if ((!storage.verify(code, pkgName, linkUrl))) {
                LauncherFactory.create().launch(AppGlobals.getApplication(), linkUrl, pkgName);
            }
        } catch (Throwable t) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[] {}, 37), HexDecryptUtils.decrypt(new byte[] {}, 246), t);
        }
    }

    /**
     * These static forwarders give the anonymous classes above access to the instance's fields and
     * methods; the setters return the value they store.
     */
    public static boolean canShow(PopupAdManager manager, AdRecord record) {
        return manager.shouldDisplay(record);
    }

    public static void recordPopup(PopupAdManager manager, AdRecord ad) {
        manager.saveActivatedPopup(ad);
    }

    public static void dismissCurrentDialog(PopupAdManager manager) {
        manager.dismissDialog();
    }

    public static PopupController setDialog(PopupAdManager manager, PopupController dialog) {
        manager.dialog = dialog;
        return dialog;
    }

    public static boolean isRunning(PopupAdManager manager) {
        return manager.running;
    }

    public static boolean isPopupDue(PopupAdManager manager, AdRecord adRecord, long currentTime) {
        return manager.isPopupDue(adRecord, currentTime);
    }

    public static boolean isBusy(PopupAdManager manager) {
        return manager.hasPending;
    }

    public static boolean setHasPending(PopupAdManager manager, boolean hasPending) {
        manager.hasPending = hasPending;
        return hasPending;
    }

    public static boolean setRunning(PopupAdManager manager, boolean running) {
        manager.running = running;
        return running;
    }

    public static void showPopupFor(PopupAdManager manager, AdRecord record, ActivatePopupStyleType styleType, long startTime) {
        manager.showPopup(record, styleType, startTime);
    }

    public static boolean setPopupShowing(PopupAdManager manager, boolean showing) {
        manager.popupShowing = showing;
        return showing;
    }

    public static boolean isPopupShowing(PopupAdManager manager) {
        return manager.popupShowing;
    }

    public static void flushPendingPopups(PopupAdManager manager) {
        manager.flushPendingPopups();
    }

    public static Map<Long, AdRecord> getScheduledPopups(PopupAdManager manager) {
        return manager.scheduledPopups;
    }

    /**
     * Its onStart runs on the worker thread before the running check: it copies the non-null
     * scheduled records, clears the map, raises hasPending when anything was copied, and saves the
     * list into AdRecordCache with true as the second argument.
     */
    public final void flushPendingPopups() {
        startPopupLoop(new TaskCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {
                List<AdRecord> list = new ArrayList<>();
                Iterator<Map.Entry<Long, AdRecord>> iterator = getScheduledPopups(PopupAdManager.this).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Long, AdRecord> entry = iterator.next();
                    AdRecord value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    list.add(value);
                }
                getScheduledPopups(PopupAdManager.this).clear();
                setHasPending(PopupAdManager.this, !list.isEmpty());
                AdRecordCache.saveAds(list, true);
            }
        });
    }

    /**
     * onStart is called first on the worker thread; onComplete is called when the loop finishes,
     * or at once when another loop is already running.
     */
    public interface TaskCallback {
        void onComplete();
        void onStart();
    }

}
