/*
 * Base for modules that take a TradeOrder. A subclass says whether it is ready and what type it
 * is, pays the order in load(), and passes the finished order to dispatchResult, which reports it
 * to the one ResultListener set last. loadDefault reads the module's fee table by its unit name
 * and keeps it for getAdSession. The activity lifecycle hooks do nothing unless a subclass
 * overrides them.
 */
package com.jav.ads;

import android.app.Activity;
import android.content.Context;

import app.dialog.FeeTable;
import app.dialog.TradeOrder;

/**
 * Base of the payment-channel modules that app.dialog.SdkManager holds by type. A module is ready
 * ("closed") once its set-up is done; it pays an order in load() and hands the finished order to
 * its listener (dispatchResult).
 */
public abstract class AbstractAdController {

    public interface ResultListener {
        void onResult(TradeOrder order);
    }

    /**
     * Becomes true in close() and is never reset by this class.
     */
    private boolean closed;
    private ResultListener listener;
    private FeeTable adSession;

    public abstract boolean isReady(Context context);

    public abstract int getAdType();

    public abstract void load(Activity activity, TradeOrder order);

    public String getAdUnit() {
        return "";
    }

    public int getAdPriority() {
        return 0;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    // Loads the module's fee table (named by its unit); the module can be used when it has entries.
    public boolean loadDefault(Context context) {
        FeeTable table = new FeeTable();
        table.parse(context, getAdUnit());
        // Replaced on every call, even when the new table is empty, so a failed load also drops
        // the previously loaded table.
        adSession = table;
        return table.getEntryCount() > 0;
    }

    public FeeTable getAdSession() {
        return adSession;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void dispatchResult(TradeOrder order) {
        // With no listener set, the finished order is dropped without notice.
        if (listener != null) {
            listener.onResult(order);
        }
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
