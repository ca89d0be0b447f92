/*
 * FloatLayout calls the width and height methods separately, only for a side whose size changed,
 * and onConfigChanged on every configuration change.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

// Told by the floating-window core when the container's size or the configuration changes.
public interface ScreenChangeListener {
    void onHeightChanged(int height);

    void onConfigChanged(Configuration configuration);

    void onWidthChanged(int width);
}
