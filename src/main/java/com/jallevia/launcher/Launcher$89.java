/*
 * Runnable that begins a drawer transition only while the captured AnimatorSet is still the
 * launcher's current state animation.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class Launcher$89 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final AppsCustomizeTabHost toView;
    final float scale;
    final View fromView;
    final boolean animated;

    Launcher$89(Launcher launcher, AnimatorSet stateAnimation, AppsCustomizeTabHost toView, float scale,
            View fromView, boolean animated) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.toView = toView;
        this.scale = scale;
        this.fromView = fromView;
        this.animated = animated;
    }

    public void run() {
        if (launcher.mStateAnimation == stateAnimation) {
            // The captured scale goes through Launcher.access$5700 to the tab host before any
            // start event is sent, so listeners of those events see the host after that call.
            Launcher.access$5700(launcher, toView, scale);
            launcher.dispatchOnLauncherTransitionStart(fromView, animated, false);
            launcher.dispatchOnLauncherTransitionStart(toView, animated, false);
            // Starting goes through LauncherAnimUtils.startAnimationAfterNextDraw with the tab
            // host, not through a direct start call.
            LauncherAnimUtils.startAnimationAfterNextDraw(launcher.mStateAnimation, toView);
        }
    }
}
