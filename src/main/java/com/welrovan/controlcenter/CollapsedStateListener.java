/*
 * When this bar reports expansion, hides the main and expanded layouts and shows only the
 * collapsed layout, so exactly one of those three is visible.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

class CollapsedStateListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    CollapsedStateListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onExpand() {
        this.panel.mainLayout.setVisibility(View.GONE);
        this.panel.expandedLayout.setVisibility(View.GONE);
        this.panel.collapsedLayout.setVisibility(View.VISIBLE);
    }
}
