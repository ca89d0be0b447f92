/*
 * A central registry of payment-channel modules. init builds the two known channels, registers
 * each one and offers the ready ones to notifyModuleSelected, which keeps the one with the highest
 * getAdPriority. dispatchOrder then hands each order to that selected module and records its
 * result through finishOrder. The module list and finished orders are guarded by the instance
 * lock, and lifecycle calls iterate over a copy of the list. The Runnable fields are hooks the
 * game installs; the open and show methods run them, with the quit callback as the last fallback
 * for exiting.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.jav.ads.AbstractAdController;
import com.talletra.XiaomiSdkAdapter;
import com.ug.pay.PayDialogChannel;

import java.util.ArrayList;
import java.util.List;

import app.sdk.bridge.SdkBridge;

/**
 * Holds the payment-channel modules (AbstractAdController) by type, passes the app and activity
 * lifecycle on to them, hands orders to the selected module and keeps the finished ones; also
 * the game-side hooks (exit, appraise, market, certification) the pay facade forwards.
 */
public class SdkManager {

    public interface PayResultListener {
        void onFail();

        void onPaySuccess(TradeOrder order);
    }

    public interface OrderListener {
    }

    public interface CertificationListener {
    }

    private static final SdkManager INSTANCE = new SdkManager();

    private final List<AbstractAdController> modules = new ArrayList<>();
    private final List<TradeOrder> finishedOrders = new ArrayList<>();
    private AbstractAdController selected;
    private Context context;
    private Runnable quitCallback;
    private Runnable openExitGameCallback;
    private Runnable appraiseCallback;
    private Runnable privilegeCallback;
    private CertificationListener certificationListener;

    public static SdkManager getSdkInstance() {
        return INSTANCE;
    }

    // Creates the pay channels the app holds and selects those that are ready.
    public void init(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (AbstractAdController module : new AbstractAdController[]{new XiaomiSdkAdapter(), new PayDialogChannel()}) {
            addModule(module);
            // Every channel is registered so findModule can reach it, but only ready ones take
            // part in selection.
            if (module.isReady(this.context)) {
                notifyModuleSelected(module);
            }
        }
    }

    public Application getApplication() {
        return SdkBridge.getManager().getApplication();
    }

    public synchronized void addModule(AbstractAdController module) {
        modules.add(module);
    }

    /**
     * A linear search that returns the first module of that type, or null when none is registered.
     */
    public synchronized AbstractAdController findModule(int type) {
        for (AbstractAdController module : modules) {
            if (module.getAdType() == type) {
                return module;
            }
        }
        return null;
    }

    public synchronized void notifyModuleSelected(AbstractAdController module) {
        // A strictly greater priority wins, so on equal priority the first module offered stays.
        // For example, priorities 3 then 7 select the second module, while 5 then 5 keep the
        // first.
        if (selected == null || module.getAdPriority() > selected.getAdPriority()) {
            selected = module;
        }
    }

    // Channel setting (app id, key...) from the app's manifest meta-data.
    public String getChannelName(String key) {
        // Falls back to the bridge's context when init has not run yet, and returns null if
        // neither context exists.
        Context ctx = context != null ? context : SdkBridge.getManager().getContext();
        if (ctx == null) {
            return null;
        }
        try {
            Bundle meta = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing bundle or key gives null. Other values go through String.valueOf, so a
            // numeric meta-data value such as 12345 comes back as the text "12345".
            return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // The selected module pays the order; its result comes back as a finished order.
    public void dispatchOrder(TradeOrder order) {
        AbstractAdController module;
        synchronized (this) {
            // The selection is read under the lock, but the module is called outside it, so a slow
            // or re-entrant module cannot block other synchronized calls.
            module = selected;
        }
        if (module == null) {
            // With no selected module, the order is recorded as finished exactly as given, without
            // any payment step.
            finishOrder(order);
            return;
        }
        // The listener is set before load so a result delivered during load is not lost. Each
        // dispatch replaces the previous listener.
        module.setListener(new AbstractAdController.ResultListener() {
            @Override
            public void onResult(TradeOrder result) {
                finishOrder(result);
            }
        });
        module.load(SdkBridge.getManager().getTopActivity(), order);
    }

    public synchronized void finishOrder(TradeOrder order) {
        finishedOrders.add(order);
    }

    public synchronized List<TradeOrder> getFinishedOrders() {
        // Returns a copy, so callers can iterate over it while new orders are being added.
        return new ArrayList<>(finishedOrders);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only resume, pause and destroy reach the modules; the other lifecycle hooks above do
     * nothing.
     */
    public void activityOnResume(Activity activity) {
        for (AbstractAdController module : snapshot()) {
            module.onActivityResumed(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AbstractAdController module : snapshot()) {
            module.onActivityPaused(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractAdController module : snapshot()) {
            module.onActivityDestroyed(activity);
        }
    }

    /**
     * The copy lets a module register another module from inside a callback without breaking the
     * loop.
     */
    private synchronized List<AbstractAdController> snapshot() {
        return new ArrayList<>(modules);
    }

    public boolean isCertificationed() {
        return false;
    }

    /**
     * True exactly when the game has installed its own exit screen through
     * setOpenExitGameCallback.
     */
    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public boolean isMoreGame() {
        return false;
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
    }

    public void setQuitCallback(Runnable runnable) {
        quitCallback = runnable;
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        openExitGameCallback = runnable;
    }

    public void setAppraiseCallback(Runnable runnable) {
        appraiseCallback = runnable;
    }

    public void setvivoPrivilegeGame(Runnable runnable) {
        privilegeCallback = runnable;
    }

    public boolean openAppraise() {
        // Returns false when no appraise hook is set, so callers can tell that nothing was shown.
        if (appraiseCallback == null) {
            return false;
        }
        appraiseCallback.run();
        return true;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else {
            showExitDialog();
        }
    }

    // No exit dialog of its own: the game's quit callback decides.
    public void showExitDialog() {
        if (quitCallback != null) {
            quitCallback.run();
        }
    }

    public boolean openMarket(String packageName) {
        Activity activity = SdkBridge.getManager().getTopActivity();
        // Prefers the top activity. Without one, the bridge's context is used, and the intent then
        // needs FLAG_ACTIVITY_NEW_TASK because a non-activity context can start activities only in
        // a new task.
        Context ctx = activity != null ? activity : SdkBridge.getManager().getContext();
        if (ctx == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void openMoreGame() {
    }
}
