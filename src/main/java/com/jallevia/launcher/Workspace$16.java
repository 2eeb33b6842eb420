package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Workspace$16 extends AnimatorListenerAdapter {
    final Workspace this$0;
    final View val$hotseat;
    final boolean val$stateIsOverview;

    Workspace$16(Workspace workspace, boolean z, View view) {
        this.this$0 = workspace;
        this.val$stateIsOverview = z;
        this.val$hotseat = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Visibility 0 is View.VISIBLE, so the hotseat is shown for the whole animation.
        this.val$hotseat.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The hotseat is hidden (4 is View.INVISIBLE) only when the animation ends in overview.
        // Otherwise it stays visible.
        if (this.val$stateIsOverview) {
            this.val$hotseat.setVisibility(4);
        }
    }
}
