/*
 * Its onClick does nothing, so a view given this listener takes clicks without any effect.
 */
package com.welrovan.controlcenter;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final ControlCenterPanel panel;

    PanelClickListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onClick(View view) {
    }
}
