package com.jallevia.launcher;

class LauncherSetting$92 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final com.jallevia.launcher.LauncherSetting this$0;

    LauncherSetting$92(com.jallevia.launcher.LauncherSetting setting) {
        this.this$0 = setting;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is snapped to a step set by mTitlePart. Calling setProgress fires this listener
        // again, and the inequality check ends that loop once the value is stable.
        if (this.this$0.mDesktopTitleSize != progress) {
            this.this$0.mDesktopTitleSize = com.jallevia.launcher.LauncherSetting.getSnappedValue(this.this$0, seekBar, this.this$0.mTitlePart);
            seekBar.setProgress(this.this$0.mDesktopTitleSize);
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
