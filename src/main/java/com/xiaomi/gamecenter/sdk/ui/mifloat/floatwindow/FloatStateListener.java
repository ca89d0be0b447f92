/*
 * Implemented by the manager's state handler; after a drag MiFloatView calls updatePosition and
 * then scheduleHide, in that order.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

// What the floating view asks of its manager (show, moved, tapped, edge, refresh, idle).
public interface FloatStateListener {
    void showFloatView();

    void updatePosition(int x, int y);

    void expandFromEdge();

    void toggleFloatView();

    void refreshFloatState();

    void scheduleHide();
}
