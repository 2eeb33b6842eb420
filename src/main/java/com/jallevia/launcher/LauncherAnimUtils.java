package com.jallevia.launcher;

import android.animation.Animator;
import android.view.View;
import android.view.ViewTreeObserver;

public class LauncherAnimUtils {

    /** Starts the animation once the view has drawn its next frame, so its first frame is ready. */
    public static void startAnimationAfterNextDraw(final Animator animator, final View view) {
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            // onDraw runs for every frame until the listener is removed, so this flag lets the
            // animation start only on the first one.
            private boolean mStarted;

            @Override
            public void onDraw() {
                if (mStarted) {
                    return;
                }
                mStarted = true;
                if (animator.getDuration() != 0) {
                    animator.start();
                }
                final ViewTreeObserver.OnDrawListener listener = this;
                // The removal is posted because ViewTreeObserver rejects removing an
                // OnDrawListener while it is dispatching onDraw.
                view.post(() -> view.getViewTreeObserver().removeOnDrawListener(listener));
            }
        });
        // A zero-length animation starts at once; the listener then only removes itself.
        if (animator.getDuration() == 0) {
            animator.start();
        } else {
            // the view itself may be invisible until the animation starts: ask its window to draw
            view.getRootView().invalidate();
        }
    }
}
