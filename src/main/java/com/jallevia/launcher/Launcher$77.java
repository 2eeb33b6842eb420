/*
 * Runnable that fixes the launcher view in its moved-down place through layout margins. With a
 * moveY of 200, topMargin becomes 200 and bottomMargin -200, so the view moves down by 200 without
 * changing height. clearAnimation then drops any running animation, since the margins now hold the
 * position.
 */
package com.jallevia.launcher;

import android.widget.FrameLayout;

class Launcher$77 implements Runnable {
    final Launcher launcher;

    Launcher$77(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        launcher.isDownLauncherView = true;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) launcher.mLauncherView.getLayoutParams();
        params.topMargin = launcher.moveY;
        params.bottomMargin = -launcher.moveY;
        launcher.mLauncherView.setLayoutParams(params);
        launcher.mLauncherView.clearAnimation();
    }
}
