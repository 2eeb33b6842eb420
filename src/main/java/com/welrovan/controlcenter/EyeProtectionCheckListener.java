/*
 * Passes the switch state straight to ToggleUtils.setOptionEnabled. For either state it then sets
 * the panel's settingChanged flag to true; nothing here resets it.
 */
package com.welrovan.controlcenter;

import Utils.ToggleUtils;

import android.widget.CompoundButton;

class EyeProtectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    EyeProtectionCheckListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            ToggleUtils.setOptionEnabled(this.panel.mContext, true);
        } else {
            ToggleUtils.setOptionEnabled(this.panel.mContext, false);
        }
        this.panel.settingChanged = true;
    }
}
