/*
 * Click listener that launches ControlCenterControlsSetting, copying the night-mode value from
 * SettingData into the "isDark" extra and adding FLAG_ACTIVITY_NEW_TASK before starting it.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

import settings.ControlCenterControlsSetting;

class LauncherSetting$34 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$34(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference preference){

            Boolean isDark = SettingData.getNightModeEnable(launcherSetting);
            Intent intent = new Intent(launcherSetting, ControlCenterControlsSetting.class);
            intent.putExtra("isDark", isDark);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherSetting.startActivity(intent);
            // As with the other launch listeners, false is returned so the click is not marked as
            // consumed.
            return false;
        }
      
    }
