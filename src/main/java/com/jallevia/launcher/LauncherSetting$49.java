/*
 * Click listener that reports the click and calls launcher_dock_glow on LauncherSetting with the
 * activity itself, returning false so default click handling still runs.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$49 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$49(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            LauncherSetting.GAOnPreferenceClick(p1);
            launcherSetting.launcher_dock_glow(launcherSetting);

            return false;
        }
   
    }
