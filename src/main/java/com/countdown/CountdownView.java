/*
 * Shows a whole-second countdown as text: startCountdown sets the start value and runs a tick that
 * displays it, then reposts itself on the view's queue once a second until it reaches zero, and
 * detaching from the window cancels the pending tick.
 */
package com.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text view that counts whole seconds down to zero. */
public class CountdownView extends TextView {
    private long timeLength;
    private long remaining;

    /**
     * Shows the current value first and only then counts down. A start of 3 therefore displays 3,
     * 2, 1 and 0, and stops without reposting once 0 is on screen.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(String.valueOf(remaining));
            if (remaining > 0) {
                remaining--;
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeLength(long timeLengthMs) {
        this.timeLength = timeLengthMs;
    }

    public void startCountdown(long seconds) {
        // Drops any tick still queued, so a restart never leaves two loops counting the same
        // field.
        removeCallbacks(tick);
        // A non-positive argument falls back to the length set by setTimeLength, which is in
        // milliseconds and is cut to whole seconds, so 5500 gives 5.
        remaining = seconds > 0 ? seconds : timeLength / 1000;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
