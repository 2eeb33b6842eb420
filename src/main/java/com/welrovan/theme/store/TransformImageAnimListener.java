/*
 * Sets the image view's animator field to null when the animation ends, so code checking that
 * field sees no animation in progress.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TransformImageAnimListener extends AnimatorListenerAdapter {
    final TransformSetImageView imageView;

    TransformImageAnimListener(TransformSetImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        imageView.animator = null;
    }
}
