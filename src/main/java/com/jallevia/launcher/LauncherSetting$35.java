/*
 * Click listener whose only action is returning false, which leaves the click to the preference's
 * default handling.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$35 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$35(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference preference){

            return false;
        }
    }
