package com.jallevia.launcher;

import android.view.ViewTreeObserver;

/**
 * Global-layout listener that runs the captured start runnable on a layout pass and then
 * unregisters itself.
 */
class Launcher$86 implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final Runnable startAnimRunnable;
    final AppsCustomizeTabHost toView;

    Launcher$86(Launcher launcher, Runnable startAnimRunnable, AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.startAnimRunnable = startAnimRunnable;
        this.toView = toView;
    }

    public void onGlobalLayout() {
        try {
            startAnimRunnable.run();
            // Removal comes after the run, so if the runnable throws, the exception is swallowed,
            // the listener stays registered and the next layout pass tries again.
            toView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } catch (Exception err) {
            try {
                err.getMessage();
            } catch (Exception e) {
            }
        }
    }
}
