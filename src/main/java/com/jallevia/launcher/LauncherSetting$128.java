/*
 * Animator listener that sets a view back to scale 1 on both axes when its animation is cancelled,
 * so a cancelled scale animation does not leave the view part way.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LauncherSetting$128 extends AnimatorListenerAdapter
{
    final LauncherSetting launcherSetting;
    final View val$view;

    LauncherSetting$128(final LauncherSetting setting, final View view) {
        launcherSetting = setting;
        val$view = view;
    }
    
    @Override
    public void onAnimationCancel(final Animator animator) {
        super.onAnimationCancel(animator);
        val$view.setScaleX(1.0f);
        val$view.setScaleY(1.0f);
    }
}
