/*
 * Shows an ad prompt as a modal Dialog over the current top activity and relays its lifecycle and
 * button taps to a PopupCallback. show builds the styled view, schedules an automatic dismiss
 * after the record's exposure time, and opens the dialog; dismiss closes it and drops the
 * reference. Each instance registers itself with ObserverRegistry when it is constructed, so a
 * dismissal request with stop set can close a showing dialog from elsewhere.
 */
package ui.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import adsdk.core.impl.base.common.popup.AdRecord;
import ui.lifecycle.ActivityTracker;
import ui.lifecycle.LifecycleObserver2;
import ui.lifecycle.ObserverRegistry;
import ads.support.device.ActivityUtils;
import ads.support.device.AppGlobals;
import ads.support.device.ResourceUtils2;
import app.device.util.DeviceInfo;

public class ActivatePopupDialog implements PopupController, LifecycleObserver2 {

    /**
     * Holds the dialog currently on screen; it is null before show and after dismiss.
     */
    public Dialog dialog;

    public ActivatePopupDialog() {
        ObserverRegistry.getInstance().register(this);
    }

    @Override
    public void onDismissRequested(boolean stop) {
        if (stop) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // A call on a dialog that is not showing does nothing and leaves the field as it is.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(AdRecord adRecord, PopupCallback popupCallback) {
        if (adRecord == null) {
            return;
        }
        // Without a live top activity there is no window to attach the dialog to, so nothing is
        // shown and no callback fires.
        Activity activity = ActivityTracker.instance().getTopActivity();
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        ActivatePopupStyleViewA activatePopupStyleViewA = ActivatePopupStyleViewA.a(activity);
        activatePopupStyleViewA.setTitle(buildTitle(adRecord));
        activatePopupStyleViewA.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupCallback != null) {
                    popupCallback.onCancel(v);
                }
            }
        });
        activatePopupStyleViewA.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupCallback != null) {
                    popupCallback.onOpen(v);
                }
            }
        });
        // This auto-close timer runs on the view's thread and calls dismiss on whatever dialog the
        // field holds when it fires.
        activatePopupStyleViewA.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, adRecord.getPopExposedTimeMillis());
        dialog = new Dialog(activity, ResourceUtils2.getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 216)));
        dialog.setContentView(activatePopupStyleViewA);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (popupCallback != null) {
                    popupCallback.onShow();
                }
            }
        });
        // Fires on every close path, including the timer and onDismissRequested.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (popupCallback != null) {
                    popupCallback.onDismiss();
                }
            }
        });
        adjustDialogWidth(dialog);
        dialog.setCanceledOnTouchOutside(false);
        // With back presses and outside touches disabled, only dismiss closes the dialog, from the
        // timer or from a dismissal request. The buttons only report to the callback.
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void adjustDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        // 左右各留 12dp 边距
        params.width = DeviceInfo.getMinScreenSize(AppGlobals.getApplication()) - DeviceInfo.dpToPx(AppGlobals.getApplication(), 12.0F) * 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public final String buildTitle(AdRecord adRecord) {
        // Places the brand between two fixed text pieces on each side; a null or empty brand adds
        // nothing.
        return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 43))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 117))
                .append(TextUtils.isEmpty(adRecord.getBrand()) ? "" : adRecord.getBrand())
                .append(HexDecryptUtils.decrypt(new byte[]{}, 209))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 195))
                .toString();
    }
}
