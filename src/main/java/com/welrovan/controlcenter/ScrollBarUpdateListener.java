/*
 * Copies each reported value into scrollBar, then hands it to the panel's onScrollBarChanged, in
 * that order.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class ScrollBarUpdateListener implements ControlBarView.OnProgressChangeListener {
    final ControlCenterPanel panel;

    ScrollBarUpdateListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(int previous, int value) {
        this.panel.scrollBar.setProgress(value);
        this.panel.onScrollBarChanged(value);
    }
}
