/*
 * Click listener that opens ControlCenterButtonSetting, passing the night-mode flag read from
 * SettingData under the extra key "isDark" and adding FLAG_ACTIVITY_NEW_TASK to the launch.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

import settings.ControlCenterButtonSetting;

class LauncherSetting$32 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$32(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference preference){

            Boolean isDark = SettingData.getNightModeEnable(launcherSetting);
            Intent intent = new Intent(launcherSetting, ControlCenterButtonSetting.class);
            intent.putExtra("isDark", isDark);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherSetting.startActivity(intent);
            // Returning false leaves the click unconsumed, so the preference's own click handling
            // still runs after the screen is started.
            return false;
        }
      
    }
