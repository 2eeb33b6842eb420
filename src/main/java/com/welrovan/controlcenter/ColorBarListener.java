/*
 * Forwards every new bar value to the panel's updateSetting together with colorSetting; the
 * previous value is ignored.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class ColorBarListener implements ControlBarView.OnProgressChangeListener {
    final ControlCenterPanel panel;

    ColorBarListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(int previous, int value) {
        this.panel.updateSetting(value, this.panel.colorSetting);
    }
}
