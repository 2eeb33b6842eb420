package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.liblauncher.launcherguide.HomeReset;

class LauncherSetting$16 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$16(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // Tells launcher components to exit first. Home is reset only when this app is the default
        // launcher, and then this screen closes with the screens below it.
        launcherSetting.sendBroadcast(new Intent("com.model.x.launcher.broadcast.action_exit_launcher"));
        if (LauncherSetting.isDefaultLauncher(launcherSetting)) {
            HomeReset.reset(launcherSetting);
        }
        launcherSetting.finishAffinity();
        return false;
    }
}
