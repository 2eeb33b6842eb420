/*
 * When the switch flips, writes the system brightness mode: 1 (automatic) when checked, 0 (manual)
 * when unchecked.
 */
package com.welrovan.controlcenter;

import android.content.ContentResolver;
import android.provider.Settings;
import android.widget.CompoundButton;

class AutoBrightnessSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    AutoBrightnessSwitchListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ContentResolver contentResolver;
        // This is the Settings.System brightness-mode key. Writing it needs write-settings access;
        // without it, putInt throws a SecurityException.
        String str = "screen_brightness_mode";

        if (isChecked) {
            contentResolver = this.panel.getContext().getContentResolver();
            Settings.System.putInt(contentResolver, str, 1);
        } else {
            contentResolver = this.panel.getContext().getContentResolver();
            Settings.System.putInt(contentResolver, str, 0);
        }
    }
}
