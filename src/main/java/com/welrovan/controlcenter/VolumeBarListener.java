/*
 * Forwards each new volume bar value to the panel's updateSetting with volumeSetting; the previous
 * value goes unused.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class VolumeBarListener implements ControlBarView.OnProgressChangeListener {
    final ControlCenterPanel panel;

    VolumeBarListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(int previous, int value) {
        this.panel.updateSetting(value, this.panel.volumeSetting);
    }
}
