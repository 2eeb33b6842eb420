package com.welrovan.sidebar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.sidebar.SidebarCallback;
import com.jallevia.sidebar.ui.SidebarWindow;

/**
 * The sidebar settings page: whether the launcher has its sliding sidebar, its style, and the
 * "sidebar everywhere" window that shows the sidebar over other apps. The first two are read when
 * the launcher starts, so changing them marks the launcher for a restart.
 */
public class SiderBarConfigActivity extends PreferenceActivity {

    public static final String KEY_ENABLE_SIDE_BAR = "pref_desktop_enable_side_bar";
    public static final String KEY_SIDEBAR_STYLE = "pref_sidebar_style";
    public static final String KEY_SIDEBAR_EVERYWHERE = "pref_sidebar_everywhere";

    /**
     * Static so the window outlives this activity and a later visit to the page can still close
     * it.
     */
    private static SidebarWindow sSidebarWindow;

    public static void startConfigActivity(Context context, boolean nightMode) {
        Intent intent = new Intent(context, SiderBarConfigActivity.class);
        intent.putExtra("night_mode", nightMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which applies it to the window.
        setTheme(getIntent().getBooleanExtra("night_mode", false)
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        setTitle(R.string.sidebar_config_title);

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        Preference.OnPreferenceChangeListener restartListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true lets the new value be saved; the restart mark only takes effect
                // when the launcher starts again.
                SettingData.notifyLauncherRestart(SiderBarConfigActivity.this);
                return true;
            }
        };

        SwitchPreference enable = new SwitchPreference(this);
        enable.setKey(KEY_ENABLE_SIDE_BAR);
        enable.setTitle(R.string.sidebar_config_enable_title);
        enable.setSummary(R.string.sidebar_config_enable_summary);
        // Default values apply only while nothing is saved under the key yet.
        enable.setDefaultValue(false);
        enable.setOnPreferenceChangeListener(restartListener);
        screen.addPreference(enable);

        ListPreference style = new ListPreference(this);
        style.setKey(KEY_SIDEBAR_STYLE);
        style.setTitle(R.string.sidebar_config_style_title);
        style.setDialogTitle(R.string.sidebar_config_style_title);
        style.setEntries(R.array.sidebar_config_style_entries);
        style.setEntryValues(R.array.sidebar_config_style_values);
        // "%s" shows the entry of the current value, so this default must be one of
        // sidebar_config_style_values, or the summary shows nothing.
        style.setDefaultValue("not full screen");
        style.setSummary("%s");
        style.setOnPreferenceChangeListener(restartListener);
        screen.addPreference(style);
        // Set only after both preferences are on the screen, because the dependency is looked up
        // there; the style greys out while the sidebar is off.
        style.setDependency(KEY_ENABLE_SIDE_BAR);

        SwitchPreference everywhere = new SwitchPreference(this);
        everywhere.setKey(KEY_SIDEBAR_EVERYWHERE);
        everywhere.setTitle(R.string.sidebar_config_everywhere_title);
        everywhere.setSummary(R.string.sidebar_config_everywhere_summary);
        everywhere.setDefaultValue(false);
        everywhere.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Turning it off closes any open window but keeps the instance in sSidebarWindow
                // for reuse.
                if (!(Boolean) newValue) {
                    if (sSidebarWindow != null) {
                        sSidebarWindow.close();
                    }
                    return true;
                }
                // The window is drawn over other apps, which needs the overlay permission; without
                // it the switch stays off and the permission screen opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(SiderBarConfigActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                    return false;
                }
                // The application context keeps the static window from holding this activity.
                openSidebarWindow(getApplicationContext());
                return true;
            }
        });
        screen.addPreference(everywhere);
    }

    /** Shows the sidebar window; a tap outside it or the back key closes it again. */
    private static void openSidebarWindow(Context context) {
        // Built once and reused; later opens show the same window.
        if (sSidebarWindow == null) {
            final SidebarWindow window = new SidebarWindow(context);
            window.setCallback(new SidebarCallback() {
                // Showing and hiding need no handling here.
                private final WindowListener mListener = new WindowListener() {
                    @Override
                    public void onWindowShown() {
                    }

                    @Override
                    public void onWindowHidden() {
                    }
                };

                @Override
                public void requestClose() {
                    // Closes the window but keeps it in sSidebarWindow.
                    window.close();
                }

                @Override
                public WindowListener getWindowListener() {
                    return mListener;
                }
            });
            sSidebarWindow = window;
        }
        sSidebarWindow.open();
    }
}
