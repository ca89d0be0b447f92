/*
 * Shows an ad prompt with an icon image in a FloatingWindow over the top activity and forwards
 * button taps to a PopupCallback. The view's attach and detach events are reported as onShow and
 * onDismiss. The instance registers with ObserverRegistry on construction, so a dismissal request
 * with stop set hides the window; dismiss hides it and clears the field.
 */
package ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import adsdk.core.impl.base.common.popup.AdRecord;
import ui.lifecycle.ActivityTracker;
import ui.lifecycle.LifecycleObserver2;
import ui.lifecycle.ObserverRegistry;
import ad.overlay.FloatingWindow;
import ads.support.device.ActivityUtils;

public class ImagePopupDialog implements PopupController, LifecycleObserver2 {

    /**
     * The window currently shown; it is null before show and after dismiss, so repeated dismiss
     * calls do nothing.
     */
    public FloatingWindow floatingWindow;

    public ImagePopupDialog() {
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
        if (floatingWindow != null) {
            floatingWindow.hide();
            floatingWindow = null;
        }
    }

    @Override
    public void show(AdRecord adRecord, PopupCallback popupCallback) {
        // Unlike the dialog variant, this method does not null-check adRecord and dereferences it
        // below, so callers must pass a record.
        Activity activity = ActivityTracker.instance().getTopActivity();
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        ActivatePopupStyleViewB activatePopupStyleViewB = ActivatePopupStyleViewB.a(activity);
        activatePopupStyleViewB.setImage(adRecord.getIconUrl());
        activatePopupStyleViewB.setTitle(buildTitle(adRecord));
        activatePopupStyleViewB.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupCallback != null) {
                    popupCallback.onOpen(v);
                }
            }
        });
        activatePopupStyleViewB.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupCallback != null) {
                    popupCallback.onCancel(v);
                }
            }
        });
        // Attach and detach of the content view serve as the show and dismiss signals for the
        // floating window.
        activatePopupStyleViewB.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (popupCallback != null) {
                    popupCallback.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (popupCallback != null) {
                    popupCallback.onDismiss();
                }
            }
        });
        // The record's exposure time is passed to the window along with the view.
        floatingWindow = FloatingWindow.create(activatePopupStyleViewB, adRecord.getPopExposedTimeMillis());
        floatingWindow.show();
    }

    public final String buildTitle(AdRecord adRecord) {
        // Follows the same layout as the dialog title: two fixed pieces, then the brand or nothing
        // when it is null or empty, then two more.
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 174))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 216))
                .append(TextUtils.isEmpty(adRecord.getBrand()) ? "" : adRecord.getBrand())
                .append(HexDecryptUtils.decrypt(new byte[]{87}, 117))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 126))
                .toString();
    }
}
