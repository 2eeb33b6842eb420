/*
 * Runnable that starts a drawer transition only if the captured AnimatorSet is still the
 * launcher's current state animation.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class Launcher$85 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final View fromView;
    final boolean animated;
    final AppsCustomizeTabHost toView;

    Launcher$85(Launcher launcher, AnimatorSet stateAnimation, View fromView, boolean animated,
            AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.fromView = fromView;
        this.animated = animated;
        this.toView = toView;
    }

    public void run() {
        if (launcher.mStateAnimation == stateAnimation) {
            // The start events go to the outgoing view and then the incoming one, before the
            // animation runs.
            launcher.dispatchOnLauncherTransitionStart(fromView, animated, false);
            launcher.dispatchOnLauncherTransitionStart(toView, animated, false);
            // The current state animation goes to LauncherAnimUtils.startAnimationAfterNextDraw
            // along with the tab host, instead of being started directly.
            LauncherAnimUtils.startAnimationAfterNextDraw(launcher.mStateAnimation, toView);
        }
    }
}
