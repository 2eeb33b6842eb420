package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.gesture.AppChooserActivity;

class LauncherSetting$17 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting this$0;

    LauncherSetting$17(final LauncherSetting setting) {
        this$0 = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The preference key tells the chooser which gesture slot gets the chosen app.
        AppChooserActivity.showAppChooserAcivity(this$0, preference.getKey(), 0);
        return false;
    }
}
