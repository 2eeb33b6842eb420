package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animation listener that ends a transition by hiding the outgoing view and sending the end events
 * with the caller's animated flag. It then moves the outgoing view one full width to the side and
 * runs the optional completion callback. Last, it refreshes the drawer page scroll.
 */
class Launcher$94 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final boolean animated;
    final View toView;
    final Runnable onCompleteRunnable;
    final Workspace.State toState;

    Launcher$94(Launcher launcher, View fromView, boolean animated, View toView, Runnable onCompleteRunnable,
            Workspace.State toState) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.animated = animated;
        this.toView = toView;
        this.onCompleteRunnable = onCompleteRunnable;
        this.toState = toState;
    }

    public void onAnimationEnd(Animator animation) {
        fromView.setVisibility(View.GONE);
        launcher.dispatchOnLauncherTransitionEnd(fromView, animated, true);
        launcher.dispatchOnLauncherTransitionEnd(toView, animated, true);
        // The translation equals the view's own width, so a view 1080 wide ends up at x offset
        // 1080, wholly to the right of its laid-out place.
        fromView.setTranslationX((float) fromView.getWidth());
        if (onCompleteRunnable != null) {
            onCompleteRunnable.run();
        }
        // The launcher helper runs only for the NORMAL target state; the page scroll refresh after
        // it always runs.
        if (toState == Workspace.State.NORMAL) {
            Launcher._access$5500(launcher);
        }
        launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}
