/*
 * Click listener that starts DockBgSettingActivity with a plain explicit intent, with no extras or
 * flags and no GAOnPreferenceClick call; returning false keeps default click handling.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.dock.DockBgSettingActivity;

class LauncherSetting$47 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$47(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){

            Intent intent = new Intent(launcherSetting, DockBgSettingActivity.class);
            launcherSetting.startActivity(intent);
            return false;
        }
    
    }
