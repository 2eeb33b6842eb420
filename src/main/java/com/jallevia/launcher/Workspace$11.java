package com.jallevia.launcher;

class Workspace$11 extends LauncherAnimatorUpdateListener {
    final Workspace this$0;
    final float val$currentAlpha;
    final CellLayout val$cl;
    final float val$newBackgroundAlpahs;

    Workspace$11(Workspace workspace, CellLayout cellLayout, float f, float f2) {
        this.this$0 = workspace;
        this.val$cl = cellLayout;
        this.val$currentAlpha = f;
        this.val$newBackgroundAlpahs = f2;
    }

    @Override
    public void onAnimationUpdate(float bgFraction, float cellBgFraction) {
        // Blends the starting alpha and the target alpha, weighted by the two fractions. For
        // example, 1.0*0.25 + 0.5*0.75 = 0.625.
        this.val$cl.setBackgroundAlpha((this.val$currentAlpha * bgFraction) + (this.val$newBackgroundAlpahs * cellBgFraction));
    }
}
