package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.notificationbadge.DefaultBadgeAppsActivity;

class LauncherSetting$119 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting this$0;

    LauncherSetting$119(final LauncherSetting setting) {
        this$0 = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Logs the click, then opens the screen listing apps with default badges.
        LauncherSetting.GAOnPreferenceClick(preference);
        DefaultBadgeAppsActivity.startActivity(this$0);
        return false;
    }
}
