/*
 * Click listener that reports the click and calls showDrawerLabelLanuchSetting on LauncherSetting,
 * returning false so the click is not consumed.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$52 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$52(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
LauncherSetting.GAOnPreferenceClick(p1);
            launcherSetting.showDrawerLabelLanuchSetting(launcherSetting);

            return false;
        }
   
    }
