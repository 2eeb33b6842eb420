package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class CollapsedStateListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    CollapsedStateListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onExpand() {
        // Shows only the collapsed layout.
        this.panel.mainLayout.setVisibility(8);
        this.panel.expandedLayout.setVisibility(8);
        this.panel.collapsedLayout.setVisibility(0);
    }
}
