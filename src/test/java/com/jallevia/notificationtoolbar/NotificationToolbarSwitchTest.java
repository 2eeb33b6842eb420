package com.jallevia.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.SwitchPreference;

import com.jallevia.launcher.LauncherService;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The settings' notification toolbar switch (page "more") starts and stops the toolbar service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarSwitchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a fresh settings activity and returns the switch from its "more" page.
     */
    private SwitchPreference openToolbarSwitch() {
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        // LauncherSetting wires a page's rows when the page is opened
        setting.onPreferenceTreeClick(setting.getPreferenceScreen(), setting.findPreference("more"));
        return (SwitchPreference) setting.findPreference("pref_enable_notification_toolbar");
    }

    /** On: operation 100 goes to LauncherService; off again: operation 101. */
    @Test
    public void theSwitchShowsAndHidesTheToolbarThroughTheService() {
        // The overlay permission is granted here, so the switch is allowed to turn on.
        ShadowSettings.setCanDrawOverlays(true);
        SwitchPreference toolbar = openToolbarSwitch();

        // onClick is the preference's own tap handler, called by reflection. The first tap turns
        // the switch on.
        ReflectionHelpers.callInstanceMethod(toolbar, "onClick");
        assertTrue(toolbar.isChecked());
        assertTrue(SettingData.getCommonEnableNotificationToolbar(app));
        assertToolbarOperation(100);

        ReflectionHelpers.callInstanceMethod(toolbar, "onClick");
        assertFalse(toolbar.isChecked());
        assertFalse(SettingData.getCommonEnableNotificationToolbar(app));
        assertToolbarOperation(101);
    }

    /** Without the permission to draw over other apps the switch stays off and no service starts. */
    @Test
    public void withoutTheOverlayPermissionTheSwitchStaysOff() {
        ShadowSettings.setCanDrawOverlays(false);
        SwitchPreference toolbar = openToolbarSwitch();

        ReflectionHelpers.callInstanceMethod(toolbar, "onClick");
        assertFalse(toolbar.isChecked());
        assertFalse(SettingData.getCommonEnableNotificationToolbar(app));
        // Null means no service Intent was recorded at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void assertToolbarOperation(int operation) {
        // getNextStartedService takes the Intent off the queue, so each check sees only the start
        // made after the previous check.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LauncherService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR", started.getAction());
        // A missing extra reads 0, which matches neither 100 nor 101.
        assertEquals(operation, started.getIntExtra("extra_tools_notify_operation", 0));
    }
}
