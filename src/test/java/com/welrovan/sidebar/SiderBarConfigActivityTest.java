package com.welrovan.sidebar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import android.view.View;
import android.view.WindowManager;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class SiderBarConfigActivityTest {

    /** The enable switch writes the key the launcher's BaseActivity reads to host the sidebar. */
    @Test
    public void theEnableSwitchTurnsTheSidebarPreferenceOn() {
        // The page is opened the way the settings open it: startConfigActivity starts an intent
        // from a plain activity, and that intent builds the page, so any extras it sets reach
        // onCreate.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        SiderBarConfigActivity.startConfigActivity(settings, false);
        SiderBarConfigActivity page = Robolectric.buildActivity(SiderBarConfigActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(page);
        // The key starts false in fresh preferences, so the true read below can only come from the
        // click.
        assertFalse(prefs.getBoolean("pref_desktop_enable_side_bar", false));

        PreferenceScreen screen = page.getPreferenceScreen();
        Preference enable = screen.findPreference("pref_desktop_enable_side_bar");
        // Passing the preference's order as the list position holds only while the screen lists
        // its preferences flat, in order, from zero.
        screen.onItemClick(null, null, enable.getOrder(), 0);

        assertTrue(prefs.getBoolean("pref_desktop_enable_side_bar", false));
    }

    /** The "sidebar everywhere" switch lays the floating sidebar window over other apps. */
    @Test
    public void theEverywhereSwitchShowsTheFloatingSidebarWindow() {
        // The overlay permission is granted before the page is built, since the window this switch
        // adds is drawn over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        SiderBarConfigActivity page = Robolectric.buildActivity(SiderBarConfigActivity.class).setup().get();
        PreferenceScreen screen = page.getPreferenceScreen();
        Preference everywhere = screen.findPreference("pref_sidebar_everywhere");
        screen.onItemClick(null, null, everywhere.getOrder(), 0);
        // Work posted to the main looper by the click runs here, before the windows are searched.
        ShadowLooper.idleMainLooper();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(page).getBoolean("pref_sidebar_everywhere", false));
        boolean shown = false;
        WindowManager windows = (WindowManager) page.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        // Any window the manager holds counts, as long as it contains the sidebar's list view.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            shown |= view.findViewById(R.id.new_samplelistfragment) != null;
        }
        assertTrue(shown);
    }
}
