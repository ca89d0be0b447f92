/*
 * A mutable x/y pair for the floating ball that starts at (0, 0) and is changed only through its
 * setters.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

// Where the floating ball stands (left/top in the container, pixels).
public class MiFloatPosition {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Prints the pair for logs, for example x 12 and y 40 give "(12, 40)".
        return "(" + x + ", " + y + ")";
    }
}
