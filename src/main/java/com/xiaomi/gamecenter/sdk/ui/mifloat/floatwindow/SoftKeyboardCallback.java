/*
 * Relays keyboard show and hide events, with the keyboard height, from
 * AndroidBug54971Workaround.KeyboardListener to the keyboard listener the float view currently
 * holds, logging each event first. The listener is read afresh on each call, so setting or
 * clearing it later takes effect at once. With no listener set, the event is only logged. Either
 * callback is skipped entirely when PatchProxy.a reports its a flag set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class SoftKeyboardCallback implements AndroidBug54971Workaround.KeyboardListener {
    public final MiFloatView floatView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SoftKeyboardCallback(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        // The int is boxed into an Integer to fit the Object[] argument list, and Integer.TYPE
        // describes its parameter type.
        if (PatchProxy.a(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 42) + keyboardHeight);
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardShow(keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        if (PatchProxy.a(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 66) + keyboardHeight);
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardHide(keyboardHeight);
        }
    }
}
