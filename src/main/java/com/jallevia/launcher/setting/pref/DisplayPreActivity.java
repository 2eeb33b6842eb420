package com.jallevia.launcher.setting.pref;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * The display page: dark mode, kept under the key SettingData reads it from. The settings screen
 * that opened this page rebuilds itself on return (request 1112) to take the new colours, and the
 * launcher is marked for a restart.
 */
public class DisplayPreActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.display_pre_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        SwitchPreference nightMode = new SwitchPreference(this);
        // This key must be the one SettingData reads night mode from, or the switch has no effect.
        nightMode.setKey("pref_night_mode_enable");
        nightMode.setTitle(R.string.display_pre_night_mode_title);
        nightMode.setSummary(R.string.display_pre_night_mode_summary);
        nightMode.setDefaultValue(false);
        nightMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // This page keeps its current theme, because BaseSettingActivity picks the theme
                // only in onCreate.
                SettingData.notifyLauncherRestart(DisplayPreActivity.this);
                // Returning true lets the framework save the new value under the key.
                return true;
            }
        });
        screen.addPreference(nightMode);
    }
}
