/*
 * Position lives in the FrameLayout margins, leftMargin as x and topMargin as y under top-start
 * gravity, so each move is a setLayoutParams call and a re-layout of the parent. Dragging happens
 * in onTouchEvent, and a touch that never passes the drag threshold falls through to the normal
 * click handled by FloatViewClickListener. Tucking and expanding at an edge are 200 ms translate
 * animations that keep their end offset, each with its own listener class. The static accessors
 * let those listener classes read the view's private state.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

/**
 * The floating ball: a small view placed by margins in the activity's content frame. It can be
 * dragged (the manager saves the place), tapped (the manager toggles its menu) and tucked half
 * behind the left or right edge when idle.
 */
public class MiFloatView extends FrameLayout {
    /**
     * NOTHING_CAN_DO turns dragging off; LEFT_HIDE and RIGHT_HIDE are cleared by resetState, the
     * two blocked states by the manager's enableFloatView.
     */
    public enum STATUS {NORMAL, DISABLE, NOTHING_CAN_DO, LEFT_HIDE, RIGHT_HIDE}

    /** What the ball tells its manager. */
    public interface FloatListener {
        void onRestore();

        void onFloatClick();
    }

    private static final String TAG = "MiFloatView";
    private static final int SIZE_DP = 48;

    public STATUS status = STATUS.NORMAL;
    private final ImageView indicatorView;
    private final int size;
    private boolean animating;
    private FloatListener floatListener;
    private FloatStateListener stateListener;
    private AndroidBug54971Workaround.KeyboardListener keyboardListener;
    private float downRawX, downRawY;
    private int downX, downY;
    private boolean dragged;

    public MiFloatView(Context context) {
        super(context);
        // Ball edge in pixels from 48 dp, used for both width and height; e.g. density 3.0 gives
        // 144 px.
        size = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density);
        indicatorView = new ImageView(context);
        addView(indicatorView, new LayoutParams(size, size, Gravity.CENTER));
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        setOnClickListener(new FloatViewClickListener(this));
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static FloatListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static ImageView getIndicatorView(MiFloatView view) {
        return view.indicatorView;
    }

    public static AndroidBug54971Workaround.KeyboardListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public void setFloatListener(FloatListener listener) {
        floatListener = listener;
    }

    public void setStateListener(FloatStateListener listener) {
        stateListener = listener;
    }

    public void setKeyboardListener(AndroidBug54971Workaround.KeyboardListener listener) {
        keyboardListener = listener;
    }

    private FrameLayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Missing or non-frame params are replaced by fresh size-by-size ones, so margins can
        // always be read; a fresh ball reads as (0, 0).
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            lp = new FrameLayout.LayoutParams(size, size);
            setLayoutParams(lp);
        }
        return (FrameLayout.LayoutParams) lp;
    }

    private int parentWidth() {
        // 0 while detached, which makes updatePosition return early and isAtRightEdge and
        // isAtRight report false.
        return getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
    }

    private int parentHeight() {
        return getParent() instanceof View ? ((View) getParent()).getHeight() : 0;
    }

    public int getFloatX() {
        return params().leftMargin;
    }

    public int getFloatY() {
        return params().topMargin;
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }

    public void moveTo(int x, int y) {
        FrameLayout.LayoutParams lp = params();
        // Gravity is forced to top-start so the margins count from the parent's top-left corner.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = x;
        lp.topMargin = y;
        setLayoutParams(lp);
    }

    /** Keeps the ball inside its parent. */
    public void updatePosition() {
        // E.g. parent 1080 x 1920 and size 144: x 1000 clamps to 936 and y -20 to 0.
        int maxX = Math.max(0, parentWidth() - size);
        int maxY = Math.max(0, parentHeight() - size);
        // Both limits 0 means a detached ball or a parent no bigger than the ball; the place is
        // then left as it is.
        if (maxX == 0 && maxY == 0) {
            return;
        }
        moveTo(Math.max(0, Math.min(getFloatX(), maxX)), Math.max(0, Math.min(getFloatY(), maxY)));
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public boolean isAtLeftEdge() {
        // x alone decides this; a dragged ball is clamped so x does not go below 0.
        return getFloatX() <= 0;
    }

    public boolean isAtRightEdge() {
        return parentWidth() > 0 && getFloatX() + size >= parentWidth();
    }

    public boolean isAtRight() {
        // Compares the ball's centre with the parent's middle, as the manager's idle hide does.
        return parentWidth() > 0 && getFloatX() + size / 2 >= parentWidth() / 2;
    }

    public void prepareShow() {
        status = STATUS.NORMAL;
        setEnabled(true);
        setClickable(true);
        setAlpha(1f);
    }

    public void resetState() {
        // Drops any running or kept-after animation offset and the tucked states, leaving the
        // blocked states as they are.
        clearAnimation();
        animating = false;
        if (status == STATUS.LEFT_HIDE || status == STATUS.RIGHT_HIDE) {
            status = STATUS.NORMAL;
        }
    }

    private void animate(float fromX, float toX, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(200);
        // The end offset is kept in drawing only; the margins, and so the layout place, do not
        // change.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    /** Tucks the ball half behind the left edge. */
    public void hideToLeft() {
        // Half the ball width, e.g. 72 px of a 144 px ball, ends past the left edge.
        animate(0, -size / 2f, new LeftHideAnimationListener(this));
    }

    /** Tucks the ball half behind the right edge. */
    public void hideToRight() {
        animate(0, size / 2f, new RightHideAnimationListener(this));
    }

    public void expandToLeft() {
        // Starts from the tucked offset and slides back to no offset.
        animate(-size / 2f, 0, new ShowAnimationListener(this));
    }

    public void expandToRight() {
        animate(size / 2f, 0, new ShowAnimationListener(this));
    }

    /** Back to the plain state after the menu closes. */
    public void restore() {
        // A zero-distance animation replaces any kept edge offset and fires
        // ResetAnimationListener; the manager's onRestore then schedules the idle hide.
        animate(0, 0, new ResetAnimationListener(this));
        if (floatListener != null) {
            floatListener.onRestore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or blocked balls do not drag; the base view still handles the event.
        if (!isEnabled() || status == STATUS.NOTHING_CAN_DO) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the finger offset right while the view moves under
                // the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getFloatX();
                downY = getFloatY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                // A drag starts only after the finger moves more than a quarter of the ball on
                // either axis, 36 px at 144 px; after that every move follows the finger, even
                // back inside that distance.
                if (dragged || Math.abs(dx) > size / 4 || Math.abs(dy) > size / 4) {
                    dragged = true;
                    // Start place plus finger offset, then clamped into the parent.
                    moveTo(downX + dx, downY + dy);
                    updatePosition();
                }
                // Moves are consumed, so the base view sees only the down and, for a tap, the up
                // that makes the click.
                return true;
            case MotionEvent.ACTION_UP:
                // A dragged release saves the new place and starts the idle timer; returning true
                // keeps it from also counting as a click.
                if (dragged) {
                    if (stateListener != null) {
                        stateListener.updatePosition(getFloatX(), getFloatY());
                        stateListener.scheduleHide();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
