/*
 * Seek bar listener for the folder title size that snaps each new position to the value
 * LauncherSetting.convertTextSize derives and keeps it in mFolderTitleSize.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

class LauncherSetting$100 implements SeekBar.OnSeekBarChangeListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$100(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // The guard stops re-entry: setProgress below fires this callback again, and at that point
        // progress equals the stored size, so nothing more runs.
        if (launcherSetting.mFolderTitleSize != progress) {
            launcherSetting.mFolderTitleSize = LauncherSetting.convertTextSize(launcherSetting, seekBar, launcherSetting.mTitlePart);
            seekBar.setProgress(launcherSetting.mFolderTitleSize);
        }
    }
    
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
