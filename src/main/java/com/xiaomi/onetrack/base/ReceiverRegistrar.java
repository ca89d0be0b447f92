/*
 * Keeps one lazily created instance, whose constructor queues an InitRunnable on TaskExecutor with
 * the application context. Separately, register attaches one shared ActionReceiver to the given
 * context for two decoded actions. init and register do not depend on each other.
 */
package com.xiaomi.onetrack.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.task.TaskExecutor;

public class ReceiverRegistrar {
    private static ReceiverRegistrar instance = null;
    /**
     * A single ActionReceiver shared by every registration made through this class.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 21);

    private ReceiverRegistrar(Context context) {
        // The application context, not the passed-in context, is what InitRunnable receives.
        Context mContext = context.getApplicationContext();
        TaskExecutor.execute(new InitRunnable(this, mContext));
    }

    /**
     * Only the first call builds the instance and queues initialisation; later calls do nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    /**
     * Each call registers the same receiver again with a fresh filter on the given context.
     */
    public static void register(Context context) {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(
                HexDecryptUtils.decrypt(new byte[]{}, 229));
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 118));
        // Only broadcasts matching the two added actions reach ActionReceiver through this
        // registration.
        context.registerReceiver(receiver, intentFilter);
    }
}
