/*
 * Click listener that reports the click and opens HelpActivity with two integer extras,
 * show_or_hide_title set to 101 and switch_webview_select set to 206.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.util.HelpActivity;

class LauncherSetting$5 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$5(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
        LauncherSetting.GAOnPreferenceClick(p1);
            launcherSetting.startActivity(new Intent(launcherSetting, HelpActivity.class)
                    .putExtra("show_or_hide_title", 101).putExtra("switch_webview_select", 206));
            // Returning false leaves the click unconsumed after HelpActivity is started.
            return false;
        }
   
        }
