package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.pref.LibrarySettingActivity;

class LauncherSetting$110 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting this$0;

    LauncherSetting$110(final LauncherSetting setting) {
        this$0 = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Any failure to launch the screen is only logged, and the click still counts as handled.
        try {
            this$0.startActivity(new Intent(this$0, LibrarySettingActivity.class));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
