/*
 * While the 0–255 seek bar moves, keeps both 0–100 bars in step. The brightness itself is applied
 * only when the drag ends.
 */
package com.welrovan.controlcenter;

import Utils.BrightnessUtils;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    BrightnessSeekListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer scaling: progress 128 gives 12800 / 255 = 50.
        this.panel.brightnessBar.setProgress(progress * 100 / 255);
        this.panel.expandedBrightnessBar.setProgress((progress * 100) / 255);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Set once on release, not on every progress step, and converted back to the 0–100 range.
        BrightnessUtils.setBrightness(this.panel.mContext, (seekBar.getProgress() * 100) / 255);
    }
}
