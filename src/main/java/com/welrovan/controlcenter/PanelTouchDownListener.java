/*
 * Calls handleTouchDown on ACTION_DOWN and returns true for every event. The view therefore
 * consumes the whole gesture, and later move and up events reach it.
 */
package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchDownListener implements View.OnTouchListener {
    final ControlCenterPanel panel;

    PanelTouchDownListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.panel.handleTouchDown();
        }
        return true;
    }
}
