/*
 * Makes the tile a shortcut. A press and a long press do the same thing: open the system
 * data-roaming settings page, then call setClosePanel(false) on the panel.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;

import switchbutton.SwitchActionBase;

import Utils.ActivityUtils;

class DataRoamingSwitch extends SwitchActionBase {
    final ControlCenterPanel panel;

    DataRoamingSwitch(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.panel = controlCenterPanel;
    }

    @Override
    public void onLongPress() {
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        // NEW_TASK is needed because the intent is started from getAppContext, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(getAppContext(), intent);
        this.panel.setClosePanel(false);
    }

    @Override
    public void onPress() {
        // Same steps as onLongPress, so a change to one path should be matched in the other.
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(getAppContext(), intent);
        this.panel.setClosePanel(false);
    }
}
