package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class BrightnessBarSyncListener implements ControlBarView.OnProgressChangeListener {
    final ControlCenterPanel panel;

    BrightnessBarSyncListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(int previous, int value) {
        // Mirrors the expanded bar into the main bar and the seek bar, and writes the brightness.
        this.panel.brightnessBar.setProgress(value);
        this.panel.brightnessSeekBar.setProgress((value * 255) / 100);
        this.panel.updateSetting(value, this.panel.brightnessSetting);
    }
}
