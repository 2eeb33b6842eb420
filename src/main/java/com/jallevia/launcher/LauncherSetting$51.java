/*
 * Click listener that reports the click and opens the page indicator setting through
 * showPageIndicatorLaunchSetting, then returns false for default handling.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$51 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$51(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            LauncherSetting.GAOnPreferenceClick(p1);
            launcherSetting.showPageIndicatorLaunchSetting(launcherSetting);
            return false;
        }
   
    }
