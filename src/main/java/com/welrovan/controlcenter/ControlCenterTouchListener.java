/*
 * Passes only ACTION_DOWN (action 0) to the panel's static handleBarTouch and returns its result.
 * Every other action returns false, so the view leaves it unconsumed.
 */
package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;

class ControlCenterTouchListener implements View.OnTouchListener {
    final ControlCenterPanel panel;

    ControlCenterTouchListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            return ControlCenterPanel.handleBarTouch(this.panel);
        }
        return false;
    }
}
