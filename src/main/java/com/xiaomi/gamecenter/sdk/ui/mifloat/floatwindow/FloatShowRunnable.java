/*
 * Attaches the float manager to a context and shows the float window, for code that runs it as a
 * Runnable. Any failure is logged instead of being thrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatShowRunnable implements Runnable{
	public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatShowRunnable(MiFloatManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).a) {
            return;
        }

        try {
            // It works on MiFloatManager.getInstance(); the stored manager is used only to supply
            // the context. attach runs before show.
            MiFloatManager.getInstance().attach(MiFloatManager.getContext(this.manager));
            MiFloatManager.getInstance().show();
        }
        catch(Throwable e) {
            Logger.e(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 176) + Logger.getStackTraceString(e));
        }
    }
}
