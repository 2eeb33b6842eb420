/*
 * Animation listener that, when the animation ends, sends the transition-end event to the outgoing
 * view and then to the incoming one. Both calls use the same flag pair, true and false.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$78 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final View toView;

    Launcher$78(Launcher launcher, View fromView, View toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    public void onAnimationEnd(Animator animation) {
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
    }
}
