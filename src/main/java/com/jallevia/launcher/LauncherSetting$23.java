/*
 * Click listener that passes the clicked preference to LauncherSetting.GAOnPreferenceClick, then
 * opens the app chooser for that preference's key with 0 as the last argument.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.gesture.AppChooserActivity;

class LauncherSetting$23 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$23(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            LauncherSetting.GAOnPreferenceClick(p1);
            AppChooserActivity.showAppChooserAcivity(launcherSetting, p1.getKey(), 0);
            // Returning false tells the preference framework the click was not consumed, so
            // default handling still runs.
            return false;
        }

        }
