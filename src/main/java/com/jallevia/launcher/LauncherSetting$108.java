package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$108 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting this$0;
    final PreferenceScreen val$notificationCenter;

    LauncherSetting$108(final LauncherSetting setting, final PreferenceScreen screen) {
        this$0 = setting;
        val$notificationCenter = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Logs the click, then sets up the dialog action bar for the notification center
        // sub-screen. Returning false lets the screen open as usual.
        LauncherSetting.GAOnPreferenceClick(preference);
        this$0.initDialogActionBar(val$notificationCenter);
        return false;
    }
}
