/*
 * Rejects switching on while showDrawOverPermissionDialogTips returns true, unchecking
 * pref_enable_control_center and storing it in tempPreference; turning it off is always accepted.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$30 implements Preference.OnPreferenceChangeListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$30(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceChange (Preference p1, Object newValue){
            // The tips check is reached only for a true value; false skips it and falls through to
            // return true.
            if ((Boolean) newValue && LauncherSetting.showDrawOverPermissionDialogTips(launcherSetting)) {
                launcherSetting.pref_enable_control_center.setChecked(false);
                launcherSetting.tempPreference = launcherSetting.pref_enable_control_center;
                return false;
            }
            return true;
        }
        }
