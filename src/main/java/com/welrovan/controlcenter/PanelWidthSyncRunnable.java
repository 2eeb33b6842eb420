/*
 * Copies the natural width of widthSourceView into widthTargetView's layout params.
 */
package com.welrovan.controlcenter;

import android.view.ViewGroup;

class PanelWidthSyncRunnable implements Runnable {
    final ControlCenterPanel panel;

    PanelWidthSyncRunnable(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void run() {
        // A spec of 0 means UNSPECIFIED with size 0, so the measured width is what the view wants,
        // not a width limited by a parent.
        this.panel.widthSourceView.measure(0, 0);
        int measuredWidth = this.panel.widthSourceView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = this.panel.widthTargetView.getLayoutParams();
        layoutParams.width = measuredWidth;
        // Setting the params back requests a new layout at the copied width.
        this.panel.widthTargetView.setLayoutParams(layoutParams);
    }
}
