/*
 * Mutable holder for a window's width, height and x, y position; ShowFloatViewRunnable and
 * ReattachViewRunnable read width and height from it to size and place views. It has no
 * constructor logic, so all four fields stay 0 until they are assigned.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class WindowBounds {
    // 窗口宽
    public int width;
    // 窗口高
    public int height;

    // 窗口座标
    public int x;
    // 窗口座标
    public int y;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        // When PatchProxy.a reports its a flag set, its b value is returned instead of the string
        // built from width, height, x and y.
        return proxy.a ? (String) proxy.b : HexDecryptUtils.decrypt(new byte[]{}, 79) + this.width + HexDecryptUtils.decrypt(new byte[]{}, 236) + this.height + HexDecryptUtils.decrypt(new byte[]{}, 190) + this.x + Base64DecryptUtils.decrypt(new byte[]{}, 154) + this.y + '}';
    }
}
