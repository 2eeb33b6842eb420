/*
 * Listener for a seek bar whose three callbacks all return at once. Unlike the title and icon
 * listeners, it does no snapping or storing here, so the progress stays wherever the user leaves
 * it.
 */
package com.jallevia.launcher;

class LauncherSetting$98 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;

    LauncherSetting$98(com.jallevia.launcher.LauncherSetting setting) {
        this.launcherSetting = setting;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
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
