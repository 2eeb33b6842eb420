package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animation listener for showing the app drawer tab host. When the animation starts, it resets the
 * host's translation to zero, makes it visible and brings it to the front. When it ends, it sends
 * the end events to both views with the caller's animated flag and hides the search bar if one
 * exists.
 */
class Launcher$88 extends AnimatorListenerAdapter {
    long startTime;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;
    final View fromView;
    final boolean animated;

    Launcher$88(Launcher launcher, AppsCustomizeTabHost toView, View fromView, boolean animated) {
        this.launcher = launcher;
        this.toView = toView;
        this.fromView = fromView;
        this.animated = animated;
    }

    public void onAnimationEnd(Animator animation) {
        launcher.dispatchOnLauncherTransitionEnd(fromView, animated, false);
        launcher.dispatchOnLauncherTransitionEnd(toView, animated, false);
        if (launcher.mSearchDropTargetBar != null) {
            launcher.mSearchDropTargetBar.hideSearchBar(false);
        }
        System.currentTimeMillis();
    }

    public void onAnimationStart(Animator animation) {
        // startTime is overwritten with the current time on each start.
        this.startTime = System.currentTimeMillis();
        toView.setTranslationX(0.0f);
        toView.setTranslationY(0.0f);
        toView.setVisibility(View.VISIBLE);
        // bringToFront lets the incoming host draw above the view it replaces for the whole
        // animation.
        toView.bringToFront();
    }
}
