package com.welrovan.sidebar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiderBarConfigActivityTest {

    /** The enable switch writes the key the launcher's BaseActivity reads to host the sidebar. */
    @Test
    public void theEnableSwitchTurnsTheSidebarPreferenceOn() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        SiderBarConfigActivity.startConfigActivity(settings, false);
        SiderBarConfigActivity page = Robolectric.buildActivity(SiderBarConfigActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(page);
        assertFalse(prefs.getBoolean("pref_desktop_enable_side_bar", false));

        PreferenceScreen screen = page.getPreferenceScreen();
        Preference enable = screen.findPreference("pref_desktop_enable_side_bar");
        screen.onItemClick(null, null, enable.getOrder(), 0);

        assertTrue(prefs.getBoolean("pref_desktop_enable_side_bar", false));
    }
}
