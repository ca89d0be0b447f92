/*
 * Swings one view property through 0, ±10, ±6 and ±3 and back to 0, a damped shake played over the
 * base duration.
 */
package ui.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ShakeAnimator extends BaseAnimator {

    @Override
    public void animate(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 120),
                        0, 10, -10, 6, -6, 3, -3, 0));
    }
}
