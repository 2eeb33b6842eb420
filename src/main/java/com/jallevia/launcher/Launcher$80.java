/*
 * Animation listener for a transition whose outgoing view is hidden once the animation ends.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$80 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final View toView;
    final Runnable onCompleteRunnable;

    Launcher$80(Launcher launcher, View fromView, View toView, Runnable onCompleteRunnable) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
        this.onCompleteRunnable = onCompleteRunnable;
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    public void onAnimationEnd(Animator animation) {
        // The view is hidden before the end events so listeners see the final visibility.
        fromView.setVisibility(View.GONE);
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, true);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, true);
        // The caller's completion callback runs only after both end events, and may be null.
        if (onCompleteRunnable != null) {
            onCompleteRunnable.run();
        }
        // After the callback, the launcher helper runs and the app drawer content's current page
        // scroll is refreshed. This happens on every end, whatever the target state, unlike
        // Launcher$91 and Launcher$94, which run the helper only for the NORMAL state.
        Launcher._access$5500(launcher);
        launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}
