package com.welrovan.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.jallevia.launcher.LauncherOverviewTest;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.Device;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import controlbar.ControlBarView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ControlCenterPanelTest {

    private Application app;
    private Activity launcher;
    private ControlCenterPanel panel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static state is cleared so an overlay or listener from an earlier test does not carry
        // into this one.
        ScreenFilter.sOverlay = null;
        ShowBadgeListenerService.myService = null;
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // As the launcher does: the receiver registered at run time, and the settings' broadcast.
        launcher.registerReceiver(new ControlCenterReceiver(launcher), ControlCenterReceiver.getFilter(launcher));
        launcher.sendBroadcast(new Intent(app.getPackageName() + ".open_control_center"));
        idle();
        ViewGroup content = launcher.findViewById(android.R.id.content);
        // The panel is taken as the last child added to the content view.
        panel = (ControlCenterPanel) content.getChildAt(content.getChildCount() - 1);
    }

    @After
    public void tearDown() {
        ShowBadgeListenerService.myService = null;
    }

    private static void idle() {
        // The main clock advances 100 ms, so tasks posted with short delays also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags a vertical bar from its middle to the given 0..100 height. */
    private static void drag(ControlBarView bar, int percent) {
        float x = bar.getWidth() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        // The y axis runs downward, so percent p lands at height×(100−p)/100. For example, 80% on
        // a 1000 px bar is y=200. Starting in the middle makes it a real move.
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight() * (100 - percent) / 100f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() * (100 - percent) / 100f);
    }

    private static void hold(ControlBarView bar) {
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        // The bar is held 50 ms past the long-press timeout, so the long press fires before the up
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
    }

    /** A tap on the dim area above the controls. */
    private void tapOutside() {
        touch(panel, MotionEvent.ACTION_DOWN, 10, 10);
        touch(panel, MotionEvent.ACTION_UP, 10, 10);
    }

    private static List<View> windowViews(WindowManager wm) {
        // Views are listed in the order they were added, so the last one is the newest window.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private String nextStartedAction() {
        // Each call consumes one started intent, so repeated calls walk through the starts. It
        // returns null when none are left.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getAction();
    }

    @Test
    public void opensExpandsCollapsesAndCloses() {
        assertTrue(panel.isOpen());
        assertEquals(View.VISIBLE, panel.mainLayout.getVisibility());
        // Opening the panel vibrates for 20 ms.
        assertEquals(20, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // A long press replaces the main layout with the expanded one. A tap outside goes back one
        // level rather than closing.
        hold(panel.brightnessBar);
        assertEquals(View.VISIBLE, panel.expandedLayout.getVisibility());
        assertEquals(View.GONE, panel.mainLayout.getVisibility());
        tapOutside();
        assertEquals(View.VISIBLE, panel.mainLayout.getVisibility());
        assertEquals(View.GONE, panel.expandedLayout.getVisibility());

        hold(panel.colorBar);
        assertEquals(View.VISIBLE, panel.collapsedLayout.getVisibility());
        tapOutside();
        assertEquals(View.VISIBLE, panel.mainLayout.getVisibility());

        // Only a tap from the main layout closes the panel.
        tapOutside();
        assertFalse(panel.isOpen());
    }

    /**
     * From the launcher as it starts: its control-center service shows the handle, and a swipe up
     * on it opens the panel over every app.
     */
    private ControlCenterPanel openFromLauncher() {
        // Device.install comes first, so the settings pages the panel opens resolve while
        // checkActivities is on.
        Device.install();
        ShadowSettings.setCanDrawOverlays(true);
        LauncherOverviewTest.start();
        // The launcher only records the service start, so the service is built by hand from that
        // intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ControlCenterService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(ControlCenterService.class, start).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View handle = windowViews(wm).get(windowViews(wm).size() - 1);
        touch(handle, MotionEvent.ACTION_DOWN, 100, 10);
        // The move ends above the touch-down point: a 110 px upward swipe from y=10 to y=−100.
        touch(handle, MotionEvent.ACTION_MOVE, 100, -100);
        touch(handle, MotionEvent.ACTION_UP, 100, -100);
        idle();
        // The opened panel is a new window, again the newest one.
        ControlCenterPanel overlay = (ControlCenterPanel) windowViews(wm).get(windowViews(wm).size() - 1);
        assertTrue(overlay.isOpen());
        return overlay;
    }

    @Test
    public void theLauncherStartsTheHandleThatOpensThePanelUnlessTheSettingIsOff() {
        openFromLauncher();
        SettingData.setControlCenterEnable(app, false);
        // With the setting off, a start command makes the service stop itself.
        ControlCenterService service = Robolectric.buildService(ControlCenterService.class).create().startCommand(0, 2).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void airplaneAndRoamingOpenTheirSettingsAndTheAirplaneTileShowsTheSystemState() {
        ControlCenterPanel panel = openFromLauncher();
        // The tile only opens the settings page. The switch stays off until the system value
        // changes.
        panel.airplaneSwitch.performClick();
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", nextStartedAction());
        assertFalse(panel.airplaneSwitch.isChecked());
        // the user turns it on there
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // The switch follows Settings.Global after the looper runs, with no click needed.
        idle();
        assertTrue(panel.airplaneSwitch.isChecked());

        panel.roamingSwitch.performClick();
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", nextStartedAction());
        assertFalse(panel.roamingSwitch.isChecked());
        // Opening a settings page leaves the panel open.
        assertTrue(panel.isOpen());
    }

    @Test
    public void silentModeAsksForDoNotDisturbAccessThenMutesAndRestores() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Without access, the click must only open the access page and leave the ringer unchanged.
        shadowOf(nm).setNotificationPolicyAccessGranted(false);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        panel.silentModeSwitch.performClick();
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", nextStartedAction());
        assertFalse(panel.silentModeSwitch.isChecked());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());

        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        // Volume 5 is set before muting so the restore can be checked against it.
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        panel.silentModeSwitch.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
        // The volume is 0 while silent. The restore must bring back the 5 saved at muting, not
        // this 0.
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);

        panel.silentModeSwitch.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_SYSTEM));
    }

    @Test
    public void autoBrightnessWritesTheSystemSetting() {
        hold(panel.brightnessBar);
        panel.autoBrightnessSwitch.performClick();
        // Mode 1 is automatic brightness and 0 is manual.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        panel.autoBrightnessSwitch.performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void barsWriteBrightnessVolumeAndFilterAndStayInStep() {
        drag(panel.brightnessBar, 80);
        int brightness = panel.brightnessBar.getProgress();
        // The drag lands near 80, not exactly on it.
        assertTrue(brightness > 70 && brightness <= 80);
        // The system value is on 0..255, so 80% is stored as 80×255/100=204 with integer division.
        // The seek bar uses that scale too, while the bars use percent.
        assertEquals(brightness * 255 / 100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(brightness, panel.expandedBrightnessBar.getProgress());
        assertEquals(brightness * 255 / 100, panel.brightnessSeekBar.getProgress());

        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        drag(panel.volumeBar, 100);
        // 100% reaches the stream maximum and 0% mutes.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(panel.volumeBar, 0);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        drag(panel.colorBar, 0);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt(ControlCenterPanel.KEY_FILTER_STRENGTH, -1));
    }

    @Test
    public void theExpandedBrightnessBarWritesTheBrightness() {
        ControlCenterPanel panel = openFromLauncher();
        hold(panel.brightnessBar);
        for (int percent : new int[]{30, 90}) {
            drag(panel.expandedBrightnessBar, percent);
            // The stored value is read back as a percent: 204×100/255=80. Up to 10 points of drift
            // is allowed for where the drag lands.
            int brightness = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) * 100 / 255;
            assertTrue(Math.abs(brightness - percent) <= 10);
            assertEquals(brightness, panel.brightnessBar.getProgress());
        }
    }

    @Test
    public void eyeProtectionAsksForTheOverlayPermissionWhenItIsMissing() {
        // Without the overlay right the switch stays off and a dialog shows. Only its positive
        // button opens the permission page.
        ShadowSettings.setCanDrawOverlays(false);
        panel.eyeProtectionSwitch.performClick();
        assertFalse(panel.eyeProtectionSwitch.isChecked());
        assertFalse(panel.overlayFilter.isFilterEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", nextStartedAction());
    }

    @Test
    public void eyeProtectionTurnsTheOverlayFilterOnAndOff() {
        ShadowSettings.setCanDrawOverlays(true);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

        panel.eyeProtectionSwitch.performClick();
        // The preference and the overlay window follow the switch together. Turning it off removes
        // the view from the window manager.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_eye_protection", false));
        assertTrue(panel.overlayFilter.isFilterEnabled());
        assertTrue(windowViews(wm).contains(panel.overlayFilter));

        panel.eyeProtectionSwitch.performClick();
        // The default here is true, so an unwritten key would fail.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_eye_protection", true));
        assertFalse(windowViews(wm).contains(panel.overlayFilter));
    }

    private List<Integer> mediaKeysSent() {
        List<Integer> keys = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key-down events are counted, so each button press counts once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keys.add(event.getKeyCode());
                }
            }
        }
        return keys;
    }

    @Test
    public void musicButtonsSendMediaKeys() {
        // Listing the listener and setting its instance gives the panel media control.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + ShowBadgeListenerService.class.getName());
        ShowBadgeListenerService.myService = Robolectric.setupService(ShowBadgeListenerService.class);
        // The panel is closed and reopened so it reads the new access.
        tapOutside();
        launcher.sendBroadcast(new Intent(app.getPackageName() + ".open_control_center"));
        idle();

        panel.musicControlView.playButton.performClick();
        panel.findViewById(R.id.control_center_music_next).performClick();
        panel.findViewById(R.id.control_center_music_previous).performClick();
        List<Integer> keys = mediaKeysSent();
        assertEquals(3, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, (int) keys.get(0));
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, (int) keys.get(1));
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, (int) keys.get(2));
    }

    @Test
    public void musicButtonsAskForMediaControlWithoutIt() {
        panel.findViewById(R.id.control_center_music_next).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStartedAction());
        assertTrue(mediaKeysSent().isEmpty());
    }

    @Test
    public void theStoredPlayerIsOpenedFromTheMusicRow() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.player";
        info.activityInfo.name = "com.example.player.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.player"), info);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/x");
        // commit() stores the player before the panel reopens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("control_center_music_player", "com.example.player").commit();
        tapOutside();
        launcher.sendBroadcast(new Intent(app.getPackageName() + ".open_control_center"));
        idle();

        panel.findViewById(R.id.control_center_music_player_name).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.player", started.getComponent().getPackageName());
        // Opening the player closes the panel.
        assertFalse(panel.isOpen());
    }

    @Test
    public void brightnessBarAsksForTheWriteSettingsRightWithoutIt() {
        // Brightness starts at 100, so an unchanged value shows nothing was written.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        drag(panel.brightnessBar, 80);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStartedAction());
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void serviceActionOpensThePanelInAnOverlayWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        launcher.sendBroadcast(new Intent(ControlCenterService.getAction(app)));
        idle();
        // The broadcast only records the service start. The service is built from that intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);

        ControlCenterService service = Robolectric.buildService(ControlCenterService.class, start).create().startCommand(0, 1).get();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ControlCenterPanel overlay = null;
        for (View v : windowViews(wm)) {
            if (v instanceof ControlCenterPanel) {
                overlay = (ControlCenterPanel) v;
            }
        }
        assertNotNull(overlay);
        assertTrue(overlay.isOpen());
        // A touch down on the overlay closes the panel and removes its window.
        overlay.handleTouchDown();
        assertFalse(windowViews(wm).contains(overlay));
        // onDestroy is called directly because the controller is not kept.
        service.onDestroy();
    }
}
