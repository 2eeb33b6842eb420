package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

class LauncherSetting$111 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting this$0;

    LauncherSetting$111(final LauncherSetting setting) {
        this$0 = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // A launch failure is only logged, so the settings screen stays open.
        try {
            this$0.startActivity(new Intent(this$0, DrawerPrefActivity.class));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
