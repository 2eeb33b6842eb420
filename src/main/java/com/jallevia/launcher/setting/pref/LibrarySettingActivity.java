package com.jallevia.launcher.setting.pref;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.model.x.launcher.R;

/**
 * The app library page: whether newly installed apps also get an icon on the home screen (the
 * desktop page's own "add new apps" setting, the same key).
 */
public class LibrarySettingActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.library_setting_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        CheckBoxPreference addToDesktop = new CheckBoxPreference(this);
        // The desktop page's setting uses the same key, so both screens show and change one stored
        // value.
        addToDesktop.setKey("pref_add_new_apps_icon_to_desktop");
        addToDesktop.setTitle(R.string.library_setting_add_to_desktop_title);
        addToDesktop.setSummaryOn(R.string.library_setting_add_to_desktop_on);
        addToDesktop.setSummaryOff(R.string.library_setting_add_to_desktop_off);
        // Checked until the user turns it off, including when nothing has been stored yet.
        addToDesktop.setDefaultValue(true);
        screen.addPreference(addToDesktop);
    }
}
