package com.jallevia.launcher;

import android.widget.SeekBar;

class LauncherSetting$100 implements SeekBar.OnSeekBarChangeListener
{
    final LauncherSetting this$0;

    LauncherSetting$100(final LauncherSetting setting) {
        this$0 = setting;
    }
    
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Runs only when the bar moved off the stored size. After converting, setProgress snaps
        // the bar to the converted value, so a repeat callback at that value does nothing.
        if (this$0.mFolderTitleSize != progress) {
            this$0.mFolderTitleSize = LauncherSetting.convertTextSize(this$0, seekBar, this$0.mTitlePart);
            seekBar.setProgress(this$0.mFolderTitleSize);
        }
    }
    
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
