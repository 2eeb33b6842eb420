package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class ExpandedStateListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    ExpandedStateListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onExpand() {
        // Shows only the expanded layout.
        this.panel.mainLayout.setVisibility(8);
        this.panel.expandedLayout.setVisibility(0);
        this.panel.collapsedLayout.setVisibility(8);
    }
}
