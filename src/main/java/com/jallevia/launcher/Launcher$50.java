package com.jallevia.launcher;

import android.view.View;

/** The edit-mode drawer's settings button: opens the settings once its press has shown. */
class Launcher$50 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$50(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        Runnable task = new Launcher$50$1(this);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(task, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
