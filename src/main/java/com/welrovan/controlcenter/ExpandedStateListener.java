/*
 * When this bar reports expansion, hides the main and collapsed layouts and shows the expanded
 * layout, so only that one of the three is visible.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

class ExpandedStateListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    ExpandedStateListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onExpand() {
        this.panel.mainLayout.setVisibility(View.GONE);
        this.panel.expandedLayout.setVisibility(View.VISIBLE);
        this.panel.collapsedLayout.setVisibility(View.GONE);
    }
}
