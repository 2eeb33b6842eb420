/*
 * Same flow as the other chooser listeners: the click is reported, and the app chooser opens with
 * the preference key and 0, so one chooser screen serves several preferences.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.gesture.AppChooserActivity;

class LauncherSetting$25 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$25(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            LauncherSetting.GAOnPreferenceClick(p1);
            AppChooserActivity.showAppChooserAcivity(launcherSetting, p1.getKey(), 0);

            return false;
        }
   
        }
