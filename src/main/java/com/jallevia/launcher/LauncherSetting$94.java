package com.jallevia.launcher;

class LauncherSetting$94 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final com.jallevia.launcher.LauncherSetting this$0;

    LauncherSetting$94(com.jallevia.launcher.LauncherSetting setting) {
        this.this$0 = setting;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is snapped to a step set by mIconPart. The stored field stops the recursion
        // that setProgress triggers.
        if (this.this$0.mDockIconSize != progress) {
            this.this$0.mDockIconSize = com.jallevia.launcher.LauncherSetting.getSnappedValue(this.this$0, seekBar, this.this$0.mIconPart);
            seekBar.setProgress(this.this$0.mDockIconSize);
        }
        return;
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        return;
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        return;
    }
}
