/*
 * Change listener that vetoes turning a switch on while
 * LauncherSetting.showDrawOverPermissionDialogTips returns true, and unchecks
 * pref_launcher_control_center instead.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$29 implements Preference.OnPreferenceChangeListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$29(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceChange (Preference p1, Object newValue){
            // Because && short-circuits, the tips check runs only when the new value is true; a
            // value that is not a Boolean throws ClassCastException.
            if ((Boolean) newValue && LauncherSetting.showDrawOverPermissionDialogTips(launcherSetting)) {
                launcherSetting.pref_launcher_control_center.setChecked(false);
                // The blocked switch is recorded in the shared tempPreference field; returning
                // false keeps the new value from being saved.
                launcherSetting.tempPreference = launcherSetting.pref_launcher_control_center;
                return false;
            }
            return true;
        }
        }
