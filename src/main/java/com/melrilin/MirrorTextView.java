/*
 * A TextView that owns a second, unattached TextView and keeps it in step: the same layout params,
 * measure specs, bounds and text. The mirror is drawn onto the same canvas before this view's own
 * text, so it sits underneath.
 */
package com.melrilin;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

public class MirrorTextView extends TextView {

    public TextView mirror;

    @Override // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        this.mirror.draw(canvas);
        super.onDraw(canvas);
    }

    @Override // android.widget.TextView, android.view.View
    public void onLayout(boolean z, int i11, int i12, int i13, int i14) {
        super.onLayout(z, i11, i12, i13, i14);
        this.mirror.layout(i11, i12, i13, i14);
    }

    @Override // android.widget.TextView, android.view.View
    public void onMeasure(int i11, int i12) {
        super.onMeasure(i11, i12);
        CharSequence text = this.mirror.getText();
        // Copying only when the text differs avoids a redraw on every measure pass, and
        // postInvalidate makes the new mirror text get painted.
        if (text == null || !text.equals(getText())) {
            this.mirror.setText(getText());
            postInvalidate();
        }
        this.mirror.measure(i11, i12);
    }

    @Override // android.view.View
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        this.mirror.setLayoutParams(layoutParams);
    }

    protected MirrorTextView(Context context) {
        super(context);
        mirror = new TextView(context);
    }
}
