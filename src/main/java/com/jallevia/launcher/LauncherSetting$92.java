/*
 * Keeps the desktop title-size seek bar on snapped steps. When the reported progress differs from
 * the stored size, it gets a snapped value from LauncherSetting.getSnappedValue using mTitlePart,
 * stores it and moves the bar there.
 */
package com.jallevia.launcher;

class LauncherSetting$92 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;

    LauncherSetting$92(com.jallevia.launcher.LauncherSetting setting) {
        this.launcherSetting = setting;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress can re-enter this callback. The stored size already equals the new progress
        // at that point, so the nested call does nothing and the loop ends.
        if (this.launcherSetting.mDesktopTitleSize != progress) {
            this.launcherSetting.mDesktopTitleSize = com.jallevia.launcher.LauncherSetting.getSnappedValue(this.launcherSetting, seekBar, this.launcherSetting.mTitlePart);
            seekBar.setProgress(this.launcherSetting.mDesktopTitleSize);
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
