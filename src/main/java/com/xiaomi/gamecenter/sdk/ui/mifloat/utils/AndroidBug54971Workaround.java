/*
 * Declares only the callback type; MiFloatView keeps one through setKeyboardListener, and both
 * methods receive the keyboard height.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

// Android issue 54971: in full-screen activities adjustResize does not resize the content when the
// soft keyboard opens; the floating view is told the keyboard height instead.
public class AndroidBug54971Workaround {
    public interface KeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }
}
