/*
 * Click listener that performs no action and returns false, so the preference framework handles
 * the click as usual.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$36 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$36(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference preference){

            return false;
        }
   
    }
