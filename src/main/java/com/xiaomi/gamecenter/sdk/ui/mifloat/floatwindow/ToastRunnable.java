/*
 * Shows a long toast with fixed text in the manager's context when run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ToastRunnable implements Runnable{
	 public static ChangeQuickRedirect changeQuickRedirect;
	    public final MiFloatManager manager;

	    public ToastRunnable(MiFloatManager manager) {
	        super();
	        this.manager = manager;
	    }

	    @Override
	    public void run() {
			if (PatchProxy.a(new Object[0], this,
					changeQuickRedirect, false, 1250, new Class[0],
					Void.TYPE).a) {
				return;
			}

			// Duration 1 is Toast.LENGTH_LONG. Toast.makeText needs a thread with a Looper, so
			// this must run on such a thread.
			Toast.makeText(MiFloatManager.getContext(this.manager), HexDecryptUtils.decrypt(new byte[]{}, 3), 1).show();
		}
}
