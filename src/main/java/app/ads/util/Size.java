/*
 * Holds a mutable width and height pair, readable directly or through getters.
 */
package app.ads.util;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
