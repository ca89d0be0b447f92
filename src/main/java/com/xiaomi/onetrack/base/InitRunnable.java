/*
 * Registers the receivers for a context when it is run. The registrar field is kept but not read.
 */
package com.xiaomi.onetrack.base;

import android.content.Context;

public class InitRunnable implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public InitRunnable(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
