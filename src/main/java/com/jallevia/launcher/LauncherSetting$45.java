/*
 * Click listener that reports the click and asks LauncherSetting.showListPreference to display
 * pref_folder_icon_scale; returning false leaves default handling in place.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$45 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$45(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference preference){
            LauncherSetting.GAOnPreferenceClick(preference);
            launcherSetting.showListPreference(launcherSetting, launcherSetting.pref_folder_icon_scale);
            return false;
        }
       
    }
