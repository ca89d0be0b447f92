/*
 * A FrameLayout holding one centred white TextView on a rounded blue GradientDrawable, inset 12 px
 * on each side, with a ring drawn over the children in that margin. While the view is attached, an
 * endless 1200 ms animator sweeps rippleFraction from 0 to 1 and invalidates on each frame.
 * dispatchDraw turns the fraction into a ring that grows from the button's edge out to the view's
 * edge as it fades. The animator is created on attach and cancelled on detach, so it never runs
 * while the view is off the window.
 */
package com.ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Button of a text on a rounded background with a ripple ring that keeps spreading around it. */
public class RippleButton extends FrameLayout {
    private final TextView buttonView;
    private final GradientDrawable background = new GradientDrawable();
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleFraction;
    private ValueAnimator rippleAnimator;

    public RippleButton(Context context) {
        this(context, null);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(0xFFFFFFFF);
        background.setCornerRadius(100f);
        background.setColor(0xFF1E88E5);
        buttonView.setBackground(background);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStrokeWidth(4f);
        ripplePaint.setColor(0x801E88E5);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This 12 px margin is the band the ring moves through; it matches the 12 used as the
        // starting inset in dispatchDraw.
        params.setMargins(12, 12, 12, 12);
        addView(buttonView, params);
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        background.setColor(color);
        buttonView.setBackground(background);
    }

    public void setRipplesColor(int color) {
        ripplePaint.setColor(color);
        // Redraws at once, so the new colour shows even while no animator is running.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(1200);
        rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator.addUpdateListener(animation -> {
            rippleFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        rippleAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            // Cancelling stops the listener from invalidating a detached view; the next attach
            // builds a fresh animator.
            rippleAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // At fraction 0, before the first update and at the start of each cycle, no ring is drawn.
        if (rippleFraction > 0) {
            int alpha = ripplePaint.getAlpha();
            // Alpha falls as the fraction grows: paint alpha 128 at fraction 0.25 draws at 96. The
            // original alpha is restored afterward so the next frame scales from it again.
            ripplePaint.setAlpha((int) (alpha * (1 - rippleFraction)));
            // At fraction 0.5 the inset is 6, halfway between the button's edge (12) and the
            // view's edge (0).
            float inset = 12 * (1 - rippleFraction);
            canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, 100f, 100f, ripplePaint);
            ripplePaint.setAlpha(alpha);
        }
    }
}
