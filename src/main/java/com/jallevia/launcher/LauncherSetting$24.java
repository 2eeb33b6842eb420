/*
 * Reports the click through GAOnPreferenceClick, then opens AppChooserActivity for the clicked
 * preference's key, passing 0; the chooser is keyed by whichever preference this listener is
 * attached to.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.gesture.AppChooserActivity;

class LauncherSetting$24 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$24(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            LauncherSetting.GAOnPreferenceClick(p1);
            AppChooserActivity.showAppChooserAcivity(launcherSetting, p1.getKey(), 0);

            return false;
        }
   
        }
