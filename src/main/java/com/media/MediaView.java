/*
 * Frame layout that rewrites one measure spec before the normal measurement. The setters store the
 * ratio and the orientation and request a new layout. onMeasure then derives the exact height or
 * width from the other side and hands both specs to FrameLayout.
 */
package com.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for an ad's image or video that keeps width / height = ratio: in portrait (orientation 0)
 * the height follows the width, in landscape (1) the width follows the height. Ratio 0 measures as usual.
 */
public class MediaView extends FrameLayout {
    private float ratio;
    private int screenOrientation;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or below leaves both specs untouched.
        if (ratio > 0) {
            if (screenOrientation == 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Example: a width of 1080 with ratio 1.5 gives an exact height of 720. The int
                // cast drops any fraction, so 1000 / 1.5 gives 666.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Any orientation value other than 0 takes this branch. A height of 600 with ratio
                // 1.5 gives an exact width of 900.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        }
        // The frame and its children are measured against the rewritten spec, so the derived side
        // is fixed whatever the parent offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
