/*
 * Copies the main brightness bar into the expanded bar and the 0–255 seek bar, then stores the
 * value through the panel.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class BrightnessBarListener implements ControlBarView.OnProgressChangeListener {
    final ControlCenterPanel panel;

    BrightnessBarListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(int previous, int value) {
        this.panel.expandedBrightnessBar.setProgress(value);
        // Scales 0–100 to 0–255 with integer division: 50 gives 12750 / 100 = 127.
        this.panel.brightnessSeekBar.setProgress((value * 255) / 100);
        this.panel.updateSetting(value, this.panel.brightnessSetting);
    }
}
