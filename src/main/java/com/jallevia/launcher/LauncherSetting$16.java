package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.liblauncher.launcherguide.HomeReset;

class LauncherSetting$16 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting this$0;

    LauncherSetting$16(final LauncherSetting setting) {
        this$0 = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // Tells launcher components to exit first. Home is reset only when this app is the default
        // launcher, and then this screen closes with the screens below it.
        this$0.sendBroadcast(new Intent("com.model.x.launcher.broadcast.action_exit_launcher"));
        if (LauncherSetting.isDefaultLauncher(this$0)) {
            HomeReset.reset(this$0);
        }
        this$0.finishAffinity();
        return false;
    }
}
