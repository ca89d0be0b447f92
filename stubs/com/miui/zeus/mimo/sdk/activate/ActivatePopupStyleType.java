package com.miui.zeus.mimo.sdk.activate;

import ui.popup.ActivatePopupDialog;
import ui.popup.ImagePopupDialog;
import ui.popup.PopupController;

/**
 * Stand-in for the ad network SDK's popup style (the SDK cannot be had here): style "B" is the image
 * popup, any other style the text popup; both dialogs are the project's own.
 */
public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        return "B".equalsIgnoreCase(style) ? POPUP_B : POPUP_A;
    }

    public PopupController create() {
        return this == POPUP_B ? new ImagePopupDialog() : new ActivatePopupDialog();
    }
}
