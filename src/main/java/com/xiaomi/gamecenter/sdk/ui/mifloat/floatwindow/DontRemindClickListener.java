/*
 * Handles a click on a dialog's "don't remind" button. It stores false under a boolean key in
 * shared preferences, stops the manager's sensor listener, closes the dialog and finally tells the
 * optional callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DontRemindClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final Dialog dialog;
	public final MiFloatManager.HintDismissCallback callback;
	public final MiFloatManager manager;

	public DontRemindClickListener(MiFloatManager manager, Dialog dialog,
			MiFloatManager.HintDismissCallback callback) {
		super();
		this.manager = manager;
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		// The body runs only when the a flag of PatchProxy.a's result is false; 1251 is the number
		// this method passes, and every method in these classes passes its own.
		if (PatchProxy.a(new Object[] { view }, this, changeQuickRedirect,
				false, 1251, new Class[] { View.class }, Void.TYPE).a) {
			return;
		}

		// Mode 0 is MODE_PRIVATE, and apply() commits the edit in memory at once and writes it to
		// disk in the background.
		SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager)
				.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 84), 0).edit();
		editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 190), false);
		editor.apply();
		MiFloatManager.getSensorManager(this.manager).unregisterListener(
				MiFloatManager.getSensorListener(this.manager));
		this.dialog.dismiss();
		// A null callback is allowed; the dismissal then simply goes unreported.
		if (this.callback != null) {
			this.callback.onDismiss();
		}
	}

}
