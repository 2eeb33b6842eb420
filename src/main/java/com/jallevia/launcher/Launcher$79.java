/*
 * Runnable that begins a state transition only if the captured AnimatorSet is still the launcher's
 * current state animation.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class Launcher$79 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final View fromView;
    final View toView;

    Launcher$79(Launcher launcher, AnimatorSet stateAnimation, View fromView, View toView) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.fromView = fromView;
        this.toView = toView;
    }

    public void run() {
        // If another transition has replaced mStateAnimation since this was posted, no start
        // events are sent and the stale set never starts.
        if (launcher.mStateAnimation == stateAnimation) {
            launcher.dispatchOnLauncherTransitionStart(fromView, true, false);
            launcher.dispatchOnLauncherTransitionStart(toView, true, false);
            // The incoming view takes focus before the animation starts.
            toView.requestFocus();
            stateAnimation.start();
        }
    }
}
