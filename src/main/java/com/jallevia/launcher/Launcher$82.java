package com.jallevia.launcher;

import android.animation.AnimatorSet;

/**
 * Runnable that starts the captured AnimatorSet only while it is still the launcher's current,
 * non-null state animation.
 */
class Launcher$82 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;

    Launcher$82(Launcher launcher, AnimatorSet stateAnimation) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
    }

    public void run() {
        if (launcher.mStateAnimation == stateAnimation && launcher.mStateAnimation != null) {
            launcher.mStateAnimation.start();
        }
    }
}
