package com.jallevia.launcher.setting.pref;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Base of the settings screens. It reads the launcher model and night mode once, before the
 * screen is built, and picks a framework theme with an action bar to match night mode; the
 * screens colour their bars from {@link #mModel} and {@link #isNightMode}.
 */
public class BaseSettingActivity extends PreferenceActivity {

    /** "launcher_model_normal", "launcher_model_ios" or "launcher_model_s10". */
    protected String mModel;
    protected boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so subclasses can use these fields as soon as their own
        // onCreate continues.
        mModel = SettingData.getLauncherModel(this);
        isNightMode = SettingData.getNightModeEnable(this);
        // The theme must be set before super.onCreate builds the window, or the action bar and
        // colours do not follow night mode.
        setTheme(isNightMode ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
    }
}
