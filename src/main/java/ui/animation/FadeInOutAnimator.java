/*
 * Animates two view properties together from 0 to 1, repeating forever every 1250 ms, and shapes
 * the motion with a piecewise interpolator. Because each animator runs from 0 to 1, the
 * interpolator's output is the property value itself.
 */
package ui.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class FadeInOutAnimator extends BaseAnimator {

    public boolean fadeIn;

    public FadeInOutAnimator(boolean fadeIn) {
        this.fadeIn = fadeIn;
        setDuration(1250);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void animate(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 118), 0, 1),
                ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 99), 0, 1));

        // 分段插值：开始段保持初值，随后上升并在 1 附近回弹
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // For the first 24% of each cycle the value holds at 0 when fading in, or at 1
                // otherwise.
                if (input < 0.24) {
                    return fadeIn ? 0 : 1;
                }

                if (0.24 <= input && input < 0.48) {
                    // When fading in, the value ramps to 1.1 at input 0.48 (4.583 × 0.24); for
                    // example, input 0.36 gives about 0.55.
                    return fadeIn ? 4.583f * (input - 0.24f) : 1 + 0.042f * (input - 0.24f);
                }
                if (0.48 <= input && input < 0.664f) {
                    // The value settles back from 1.1 to about 0.93 at 0.664, and the next segment
                    // rises to 1.04 at 0.8.
                    return 1.1f + 0.924f * (0.48f - input);
                }
                if (0.664f <= input && input < 0.8f) {
                    return 0.93f + 0.81f * (input - 0.664f);
                }
                if (0.8f <= input && input < 0.88f) {
                    return 1.04f + 1.06f * (0.8f - input);
                }
                if (0.85f <= input && input <= 1) {
                    return 0.955f + 0.3f * (input - 0.85f);
                }
                return input;
            }
        });
    }
}
