/*
 * Records the click, then opens AppChooserActivity for the clicked preference.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.gesture.AppChooserActivity;

class LauncherSetting$17 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$17(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The preference's own key tells the chooser which preference started it, and the third
        // argument is always 0 here.
        AppChooserActivity.showAppChooserAcivity(launcherSetting, preference.getKey(), 0);
        return false;
    }
}
