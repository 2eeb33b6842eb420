/*
 * Snaps the desktop icon-size seek bar to steps of max / mIconPart. The step count is capped by a
 * limit that depends on the desktop grid's rows and columns. The result is stored in the
 * activity's mDesktopIconSize and applied to the bar.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$96 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;

    LauncherSetting$96(com.jallevia.launcher.LauncherSetting setting) {
        this.launcherSetting = setting;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        if (this.launcherSetting.mDesktopIconSize != progress) {
            com.jallevia.launcher.LauncherSetting setting = this.launcherSetting;
            // Snap the progress to the nearest step, limited by the desktop grid shape
            int step = (seekBar.getMax() / setting.mIconPart);
            int current = seekBar.getProgress();
            int steps = (current / step);
            int halfStep = (step / 2);
            // Rounds half up. With max 100 and mIconPart 10, step is 10 and halfStep is 5, so
            // progress 47 gives 4 steps plus one (7 ≥ 5) = 5.
            if ((current % step) >= halfStep) {
                steps++;
            }
            // Grids of up to 5 rows allow 8 steps. Taller grids allow 8 when rows exceed columns
            // by 2 or more, 5 when by exactly 1, and 4 otherwise. So 6x5 caps at 5 and 6x6 caps at
            // 4.
            int gridRows = SettingData.getDesktopGridRow(setting.getApplicationContext());
            int maxSteps = 5;
            if (gridRows > 5) {
                int rowsOverColumns = (gridRows - SettingData.getDesktopGridColumn(setting.getApplicationContext()));
                if (rowsOverColumns < 2) {
                    if (rowsOverColumns != 1) {
                        maxSteps = 4;
                    }
                } else {
                    maxSteps = 8;
                }
            } else {
                maxSteps = 8;
            }
            if (steps > maxSteps) {
                steps = maxSteps;
            }
            int snapped = (steps * step);
            // A value within half a step of zero snaps to 0, and one within half a step of max
            // snaps to max. With step 10, 5 becomes 0 and 96 becomes 100.
            if (snapped <= halfStep) {
                snapped = 0;
            } else {
                if (snapped > (seekBar.getMax() - halfStep)) {
                    snapped = seekBar.getMax();
                }
            }
            // Stored before setProgress, so when the bar re-enters this listener the values match
            // and nothing repeats.
            setting.mDesktopIconSize = snapped;
            seekBar.setProgress(this.launcherSetting.mDesktopIconSize);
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
