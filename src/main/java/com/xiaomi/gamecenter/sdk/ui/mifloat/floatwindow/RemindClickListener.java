/*
 * Handles a click on a dialog's "remind" button. It closes the dialog, registers the manager's
 * sensor listener on the first accelerometer when one exists, stores true under a boolean key in
 * shared preferences and tells the optional callback. The sensor manager it fetches is saved on
 * the manager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class RemindClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Dialog dialog;
    public final MiFloatManager.HintDismissCallback callback;
    public final MiFloatManager manager;

    public RemindClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.HintDismissCallback callback) {
        super();
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if(PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }

        // The dialog is closed before the sensor work, so it closes even if that work fails.
        this.dialog.dismiss();
        MiFloatManager.setSensorManager(this.manager, (SensorManager) MiFloatManager.getContext(this.manager)
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 107)));
        if(MiFloatManager.getSensorManager(this.manager) != null) {
            // Type 1 is Sensor.TYPE_ACCELEROMETER. Each branch builds one log message: no list, an
            // empty list, or the result of registering.
            List<Sensor> sensorList = MiFloatManager.getSensorManager(this.manager).getSensorList(1);
            String message = null;
            if(sensorList == null) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 75);
            }
            else if(sensorList.size() == 0) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 94);
            }
            else {
                StringBuilder builder = new StringBuilder();
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 211));
                // Rate 2 is SENSOR_DELAY_UI, and only the first sensor in the list is used.
                // registerListener's boolean success is appended to the log text.
                builder.append(MiFloatManager.getSensorManager(this.manager).registerListener(MiFloatManager.getSensorListener(this.manager), sensorList.get(0), 2));
                message = builder.toString();
            }

            Logger.e(message);
        }

        // The preference is written even when no sensor manager or sensor was found.
        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 3), 0).edit();
        editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 120), true);
        editor.apply();
        // A null callback is allowed; it is simply skipped.
        if(this.callback != null) {
            this.callback.onDismiss();
        }
    }
}
