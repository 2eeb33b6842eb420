package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Update listener that reports the transition backwards to both views: the step is 1 minus the
 * animated value.
 */
class Launcher$93 implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final View toView;

    Launcher$93(Launcher launcher, View fromView, View toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: an animated value of 0.25 gives a step of 0.75, so as the animator runs from 0
        // to 1 the views see progress fall from 1 to 0.
        float v = 1.0f - ((Float) animation.getAnimatedValue()).floatValue();
        launcher.dispatchOnLauncherTransitionStep(fromView, v);
        launcher.dispatchOnLauncherTransitionStep(toView, v);
    }
}
