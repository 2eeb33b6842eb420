/*
 * Click listener that reports the click and opens ChoseAppsActivity, starting from an empty list
 * of components and titled with select_drawer_folder_apps_title.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.preference.Preference;

import com.model.x.launcher.R;

import java.util.ArrayList;

class LauncherSetting$53 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$53(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            LauncherSetting.GAOnPreferenceClick(p1);

            // Request code 34 identifies this selection when ChoseAppsActivity returns its result
            // to LauncherSetting.
            ChoseAppsActivity.startActivityForComponentNameResult(
                launcherSetting,new ArrayList<ComponentName>(),launcherSetting.getString(R.string.select_drawer_folder_apps_title),
                34);
            return false;
        }
   
    }
