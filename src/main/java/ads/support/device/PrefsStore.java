/*
 * Outline provider for setClipToOutline that clips a view to a rounded rectangle with a fixed
 * corner radius.
 */
package ads.support.device;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角轮廓：配合 setClipToOutline 把视图裁成给定半径的圆角矩形
 */
public class PrefsStore extends ViewOutlineProvider {
    private final float radius;

    public PrefsStore(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Reads the view's current width and height each time the outline is requested, so the
        // clip follows size changes.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
