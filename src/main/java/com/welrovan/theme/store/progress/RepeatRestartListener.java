/*
 * Handles cycle boundaries of CircularProgressDrawable's animator. At each repeat it applies the
 * final frame and snapshots the ring as the next cycle's start. After a collapse phase it restarts
 * at full duration; otherwise it counts the cycle in rotationOffset, which each start resets.
 */
package com.welrovan.theme.store.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RepeatRestartListener extends AnimatorListenerAdapter {
    final CircularProgressDrawable drawable;
    final CircularProgressDrawable.RingState ringState;

    RepeatRestartListener(CircularProgressDrawable drawable, CircularProgressDrawable.RingState state) {
        super();
        this.drawable = drawable;
        this.ringState = state;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        drawable.applyTransformation(1f, ringState, true);
        ringState.storePrevious();
        if (drawable.restartPending) {
            drawable.restartPending = false;
            // Cancel and start make the new 1332 ms duration apply from fraction 0; start also
            // fires onAnimationStart, zeroing rotationOffset.
            animation.cancel();
            animation.setDuration(CircularProgressDrawable.ANIMATION_DURATION);
            animation.start();
        } else {
            drawable.rotationOffset += 1;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        drawable.rotationOffset = 0;
    }
}
