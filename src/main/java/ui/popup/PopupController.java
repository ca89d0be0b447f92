/*
 * Contract for showing an ad prompt from an AdRecord and closing it, with show, open, cancel and
 * dismiss events reported to a callback.
 */
package ui.popup;

import android.view.View;

import adsdk.core.impl.base.common.popup.AdRecord;

public interface PopupController {

    interface PopupCallback {

        void onShow();

        void onOpen(View openBtn);

        void onCancel(View cancelBtn);

        void onDismiss();
    }

    void show(AdRecord adRecord, PopupCallback popupCallback);

    void dismiss();
}
