package com.jallevia.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The settings screen's preference trees against SettingData: the widgets persist the values
 * SettingData reads, so each such key must be in both trees with SettingData's own default.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsXmlTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh settings activity on each call, so the two trees never share one screen.
     */
    private PreferenceActivity inflate(int xmlRes) {
        // the settings screen's own base, which loads the tree as LauncherSetting does
        PreferenceActivity activity = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        activity.addPreferencesFromResource(xmlRes);
        return activity;
    }

    /** The values SettingData reads from keys that the screen's widgets persist. */
    private List<Object> settingDataValues() {
        return Arrays.<Object>asList(
                SettingData.getLauncherModel(context),
                SettingData.getDesktopHorizontalMargin(context),
                SettingData.getDesktopVerticalMargin(context),
                SettingData.getDesktopHideNotificationBar(context),
                SettingData.getIsVerticalOrientation(context),
                SettingData.getShowDockAppLabel(context),
                SettingData.getFolderPreviewStyle(context),
                SettingData.getControlCenterEnable(context),
                SettingData.getCommonEnableNotificationToolbar(context));
    }

    @Test
    public void bothTreesDeclareTheKeysSettingDataReadsWithItsDefaults() {
        for (int xmlRes : new int[] {R.xml.launcher_settings, R.xml.launcher_settings_i}) {
            // commit writes synchronously, so SettingData then reads its own fallbacks and not the
            // last tree's values.
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
            // Taken before the trees' defaults are written, so these are SettingData's defaults
            // alone.
            List<Object> defaults = settingDataValues();
            // Read on its own: its box uses a different key, the clone one.
            boolean transparentStatusBar = SettingData.getDesktopTransparentStatusBar(context);

            PreferenceActivity activity = inflate(xmlRes);
            for (String key : new String[] {"pref_launcher_model", "pref_desktop_horizontal_margin",
                    "pref_desktop_vertical_margin", "pref_drawer_slide_orientation",
                    "pref_key_folder_preview_style"}) {
                // The widget type fixes the stored type: lists store strings and check boxes store
                // booleans.
                assertTrue(key, activity.findPreference(key) instanceof ListPreference);
            }
            for (String key : new String[] {"pref_desktop_hide_notification_bar", "pref_dock_show_label",
                    "pref_enable_control_center", "pref_desktop_transparent_status_bar_clone"}) {
                assertTrue(key, activity.findPreference(key) instanceof CheckBoxPreference);
            }
            assertTrue(activity.findPreference("pref_enable_notification_toolbar") instanceof SwitchPreference);

            // the trees' defaults, written as the widgets would write them
            PreferenceManager.setDefaultValues(context, xmlRes, true);

            // setDefaultValues with readAgain true writes the second tree's defaults too, even
            // after the first's. A tree default that differs from SettingData's changes this list.
            assertEquals(defaults, settingDataValues());
            // the locked clone box is reset to SettingData's value, so it starts from the same one
            assertEquals(transparentStatusBar, PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("pref_desktop_transparent_status_bar_clone", !transparentStatusBar));
        }
    }

    /**
     * LauncherSetting wires a sub-page when a preference titled as the page, or one inside it, is
     * clicked; it reads every title, so each row under a page has one.
     */
    @Test
    public void subPagesHaveTheTitlesLauncherSettingComparesAndEveryRowATitle() {
        // Each pair gives a page's key and the title LauncherSetting compares against it.
        String[][] pages = {
                {"desktop", context.getString(R.string.pref_desktop_title)},
                {"drawer", context.getString(R.string.pref_drawer_title)},
                {"dock", context.getString(R.string.pref_dock_title)},
                {"folder", context.getString(R.string.pref_folder_title)},
                {"theme", context.getString(R.string.pref_theme_title)},
                {"pref_control_center", context.getString(R.string.pref_control_center_title)},
                {"counter", context.getString(R.string.notification_counter)},
                {"gesture", context.getString(R.string.setting_guesture_and_buttons)},
                {"more", context.getString(R.string.setting_more)},
                {"about", context.getString(R.string.setting_about_title)},
                {"common", context.getString(R.string.pref_common_title)},
                {"pref_notification_center", context.getString(R.string.pref_notification_center_lock)},
                {"night_mode", context.getString(R.string.night_mode)},
        };
        for (int xmlRes : new int[] {R.xml.launcher_settings, R.xml.launcher_settings_i}) {
            PreferenceActivity activity = inflate(xmlRes);
            for (String[] page : pages) {
                // A key that names a plain preference fails here with a ClassCastException.
                PreferenceGroup screen = (PreferenceGroup) activity.findPreference(page[0]);
                assertNotNull(page[0], screen);
                // The key is the message, so a failure names the page.
                assertEquals(page[0], page[1], screen.getTitle());
                for (int i = 0; i < screen.getPreferenceCount(); i++) {
                    Preference row = screen.getPreference(i);
                    // The row's key is the message, so a failure names the untitled row.
                    assertNotNull(row.getKey(), row.getTitle());
                }
            }
        }
    }
}
