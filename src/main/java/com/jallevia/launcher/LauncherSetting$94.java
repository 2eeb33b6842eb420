/*
 * Keeps the dock icon-size seek bar on snapped steps. When progress differs from the stored size,
 * it gets a snapped value from LauncherSetting.getSnappedValue using mIconPart, stores it and
 * moves the bar there.
 */
package com.jallevia.launcher;

class LauncherSetting$94 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;

    LauncherSetting$94(com.jallevia.launcher.LauncherSetting setting) {
        this.launcherSetting = setting;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // Storing the snapped value before setProgress means the re-entrant call finds the values
        // equal and returns.
        if (this.launcherSetting.mDockIconSize != progress) {
            this.launcherSetting.mDockIconSize = com.jallevia.launcher.LauncherSetting.getSnappedValue(this.launcherSetting, seekBar, this.launcherSetting.mIconPart);
            seekBar.setProgress(this.launcherSetting.mDockIconSize);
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
