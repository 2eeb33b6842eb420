/*
 * Copies each reported value into desktopColorBar, so that bar follows whichever control bar this
 * listener is registered on.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class DesktopColorBarListener implements ControlBarView.OnProgressChangeListener {
    final ControlCenterPanel panel;

    DesktopColorBarListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(int previous, int value) {
        this.panel.desktopColorBar.setProgress(value);
    }
}
