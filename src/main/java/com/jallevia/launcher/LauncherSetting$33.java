/*
 * Click listener that starts AllSupportAudioAppActivity with the night-mode setting from
 * SettingData carried as the "isDark" extra and FLAG_ACTIVITY_NEW_TASK set on the intent.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

import settings.AllSupportAudioAppActivity;

class LauncherSetting$33 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$33(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference preference){

            Boolean isDark = SettingData.getNightModeEnable(launcherSetting);
            Intent intent = new Intent(launcherSetting, AllSupportAudioAppActivity.class);
            intent.putExtra("isDark", isDark);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherSetting.startActivity(intent);
            // Returns false so the framework treats the click as unhandled and continues its
            // default processing.
            return false;
        }
      
    }
