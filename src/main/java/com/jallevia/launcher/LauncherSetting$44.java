/*
 * Change listener for the folder preview background choice. The new value is parsed as an integer
 * and isFolderPBCustomChange is cleared; for value 6 the setting is stored and an image picker
 * starts with request code 1, while other values are just accepted.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.os.Build;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import app.data.prefs.PrefStore;

class LauncherSetting$44 implements Preference.OnPreferenceChangeListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$44(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            
            LauncherSetting.GAOnPreferenceChange(preference, o);
            String changeId = (String) o;
            // A non-numeric string makes parseInt throw NumberFormatException before
            // isFolderPBCustomChange is cleared.
            int newId = Integer.parseInt(changeId);
            launcherSetting.isFolderPBCustomChange = false;
            if (newId == 6) {
                
                    // 自定义背景图
                SettingData.setFolderPreviewBackground(launcherSetting, "1");
                // The string "6" is also written under pref_key_folder_preview_background in
                // PrefStore, while SettingData receives "1".
                PrefStore.getInstance(launcherSetting).putString(PrefStore.getPrefName(launcherSetting), "pref_key_folder_preview_background", "6");
                    try {
                        Intent intent = new Intent().setType("image/*");
                        if (Build.VERSION.SDK_INT < 19) {
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent.setAction(Intent.ACTION_PICK);
                        }
                        // Request code 1 marks the result delivered to LauncherSetting's
                        // onActivityResult; a failure to start the picker is ignored.
                        launcherSetting.startActivityForResult(Intent.createChooser(intent, launcherSetting.getString(R.string.folder_custom_select_title)), 1);
                    } catch (Exception e) {
                    }
            }
            
        // Returns true even for 6, so the framework also saves the chosen value.
        return true;
        }

    }
