package com.jallevia.launcher;

import android.view.ViewTreeObserver;

/**
 * Global-layout listener that runs the captured start runnable on a layout pass and then removes
 * itself.
 */
class Launcher$90 implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final Runnable startAnimRunnable;
    final AppsCustomizeTabHost toView;

    Launcher$90(Launcher launcher, Runnable startAnimRunnable, AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.startAnimRunnable = startAnimRunnable;
        this.toView = toView;
    }

    public void onGlobalLayout() {
        try {
            startAnimRunnable.run();
            // If the runnable throws, this removal is skipped and the exception is swallowed, so
            // the listener stays registered and runs again on the next layout pass.
            toView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } catch (Exception err) {
            try {
                err.getMessage();
            } catch (Exception e) {
            }
        }
    }
}
