package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Update listener that forwards each animation frame to both transition views as a step fraction.
 */
class Launcher$83 implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;

    Launcher$83(Launcher launcher, View fromView, AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            // A null animation throws a RuntimeException with a fixed message rather than a
            // NullPointerException.
            throw new RuntimeException("animation is null");
        }
        // The animated value is cast to Float, so this listener fits only a float-valued animator;
        // any other type throws ClassCastException.
        float v = ((Float) animation.getAnimatedValue()).floatValue();
        launcher.dispatchOnLauncherTransitionStep(fromView, v);
        launcher.dispatchOnLauncherTransitionStep(toView, v);
    }
}
