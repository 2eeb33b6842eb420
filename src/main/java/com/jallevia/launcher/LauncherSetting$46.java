/*
 * Click listener that reports the click and opens the picker from
 * showMaxAppsPerPreviewPagePickerDialog, passing LauncherSetting itself, then returns false.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$46 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$46(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            LauncherSetting.GAOnPreferenceClick(p1);
            launcherSetting.showMaxAppsPerPreviewPagePickerDialog(launcherSetting);
            return false;
        }
       
    }
