/*
 * Runs a property animation built by a subclass on a view: playOn resets the view, then calls
 * animate so the subclass fills the shared AnimatorSet. start then applies the stored duration,
 * repeat count and repeat mode and starts the set. The fluent setters only store values, so they
 * take effect at the next start call, which must come after playOn.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimator {

    /**
     * In milliseconds; start passes it to the whole set, which replaces any durations on the child
     * animators.
     */
    public long duration = 1000;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;
    public AnimatorSet animatorSet = new AnimatorSet();

    /**
     * 设置重复模式
     * RESTART     表示重头开始执行
     * REVERSE     表示反向执行
     */
    public BaseAnimator setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    /**
     * 获取AnimatorSet对象
     */
    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public abstract void animate(View target);

    /**
     * 设置插值器对象
     */
    public BaseAnimator setInterpolator2(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }


    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void cancel() {
        animatorSet.cancel();
    }

    /**
     * 设置重复次数
     * -1为无限次
     */
    public BaseAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public void resetView(View target) {
        if (target != null) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setRotation(0);
            target.setRotationY(0);
            target.setRotationX(0);
        }
    }

    public void start() {
        // The set has no repeat settings of its own, so repeatCount and repeatMode are copied onto
        // each child ValueAnimator here.
        for (Animator animatorInSet : animatorSet.getChildAnimations()) {
            if (animatorInSet instanceof ValueAnimator) {
                ((ValueAnimator) animatorInSet).setRepeatCount(repeatCount);
                ((ValueAnimator) animatorInSet).setRepeatMode(repeatMode);
            }
        }
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public BaseAnimator playOn(View target) {
        // Clears alpha, scale, translation and rotation left over from an earlier run, so each run
        // starts from a neutral view.
        resetView(target);
        animate(target);
        return this;
    }
}
