package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;

import switchbutton.SwitchActionBase;

class AirplaneModeSwitch extends SwitchActionBase {
    final ControlCenterPanel panel;

    AirplaneModeSwitch(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.panel = controlCenterPanel;
    }

    @Override
    public void onLongPress() {
        // Opens the airplane settings page in a new task.
        getAppContext().startActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS").setFlags(268435456));
        this.panel.setClosePanel(false);
    }

    @Override
    public void onPress() {
        // Toggles the mode first, then keeps the panel open.
        super.onPress();
        this.panel.setClosePanel(false);
    }
}
