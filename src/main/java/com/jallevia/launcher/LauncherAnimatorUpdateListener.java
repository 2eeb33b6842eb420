package com.jallevia.launcher;

import android.animation.ValueAnimator;

/**
 * Hands an animator's progress on as two fractions that add up to one: the share of the start
 * value (a) and of the end value (b).
 */
abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A fraction of 0.25 gives a = 0.75 and b = 0.25.
        float b = animation.getAnimatedFraction();
        onAnimationUpdate(1f - b, b);
    }

    abstract void onAnimationUpdate(float a, float b);
}
