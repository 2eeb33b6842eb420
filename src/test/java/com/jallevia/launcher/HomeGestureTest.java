/*
 * Robolectric tests that drive a fully set-up Launcher with synthetic touch events and a real
 * ShowBadgeListenerService instance. setUp installs a launchable Notes activity and connects the
 * listener before each test. start marks the gesture guide as shown, builds the launcher and
 * drains its loader, and only then are gestures dispatched. post and remove update the shadow's
 * active list and call the listener's callbacks as the system would. The tests then read
 * notification rows, the media panel's views, started activities and services, broadcasts and icon
 * badges to check the effect.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.notificationtoolbar.OverlayService;
import com.model.x.launcher.Device;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home screen's gestures run the actions the gesture settings store, and the notification
 * listener's notifications reach the launcher (its notification center, its icons' badges).
 * WallpaperManager: see LauncherTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGestureTest {
    /**
     * The Robolectric application; settings, the package manager and started-activity records are
     * all read and written through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShowBadgeListenerService service;

    @Before
    public void setUp() {
        Device.install();
        // Notes is registered as a MAIN/LAUNCHER activity so the launcher's loader finds it and
        // gives it an icon, which the badge test looks up by the label Notes.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.NotesActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);
        // The listener is built and connected before any test posts to it, and disconnected again
        // in tearDown.
        service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        service.onListenerConnected();
    }

    @After
    public void tearDown() {
        service.onListenerDisconnected();
    }

    private static Launcher start() {
        // the first-run card that tells the gestures lies over the home screen until closed
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("key_home_page_gesture_guide_shown", true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // The model's worker looper is drained first, then the main looper, so items the loader
        // produces on its thread and hands to the main thread are on screen before the test reads
        // them.
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** With the notification centre on and swipe down set to "show notifications", a swipe down lists them. */
    @Test
    public void aSwipeDownOpensTheNotificationCenterWithThePostedNotifications() {
        SettingData.setLauncherEnableNotificationCenter(app, true);
        SettingData.setGuestureAction(app, "pref_guesture_swipe_down", "1");
        // Posted before the launcher starts, so the centre lists them when it first opens; post
        // gives them post times of 1000 and 2000 ms.
        post("com.example.chat", 1, "Hi");
        post("com.example.news", 2, "Storm");
        Launcher launcher = start();
        assertFalse(launcher.mNotificationCenter.isOpen());

        RecyclerView list = openNotificationCenter(launcher);
        // the home screen slides a quarter down under it, and comes back up as it closes
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.widget.FrameLayout.LayoutParams home = (android.widget.FrameLayout.LayoutParams) launcher.mLauncherView.getLayoutParams();
        assertTrue(launcher.isDownLauncherView);
        assertTrue(home.topMargin > 0);
        // The home view is pushed down by a quarter of its height, e.g. 400 px for a view 1600 px
        // tall.
        assertEquals(launcher.mLauncherView.getHeight() / 4, home.topMargin);
        // header (no media panel while nothing plays), the clear-all title, then the newest app's notification first
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_header_mp).getVisibility());
        // Storm, posted later (2000 ms against 1000 ms), is at position 2, just below the title.
        assertEquals("Storm", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.notification_item_tvTitle)).getText().toString());
        // Back closes the centre, and the same margin object, read again, is back to 0.
        launcher.onBackPressed();
        assertFalse(launcher.mNotificationCenter.isOpen());
        assertEquals(0, home.topMargin);
    }

    /** A title sent as styled text, as most apps send it, shows as a plain one does. */
    @Test
    public void aStyledNotificationTitleShowsInTheNotificationCenter() {
        SettingData.setLauncherEnableNotificationCenter(app, true);
        SettingData.setGuestureAction(app, "pref_guesture_swipe_down", "1");
        SpannableString title = new SpannableString("Storm");
        // Bold over the whole title makes it a Spanned rather than a String, and the row must
        // still show it as plain text.
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
        post("com.example.news", 2, title);
        RecyclerView list = openNotificationCenter(start());
        TextView shown = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.notification_item_tvTitle);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Storm", shown.getText().toString());
    }

    private static RecyclerView openNotificationCenter(Launcher launcher) {
        // A downward swipe from 20% to 70% of the workspace height; with the swipe-down setting
        // the tests store, it opens the centre, which is asserted here.
        swipe(launcher, 0.2f, 0.7f);
        assertTrue(launcher.mNotificationCenter.isOpen());
        RecyclerView list = launcher.mNotificationCenter.findViewById(R.id.notification_center_list);
        // The list gets an exact 1080 by 4000 px size and layout so its rows are bound and
        // findViewHolderForAdapterPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * A music app plays in an active media session: the notification centre's media panel shows
     * its song, a tap on it opens the player through the overlay service that runs while the
     * centre is open, and play, next and previous reach the player.
     */
    @Test
    public void theMediaPanelShowsThePlayingSongAndItsButtonsReachThePlayer() {
        SettingData.setLauncherEnableNotificationCenter(app, true);
        SettingData.setGuestureAction(app, "pref_guesture_swipe_down", "1");
        MediaSession session = new MediaSession(app, "music");
        // The session is made active and its controller added to the shadow MediaSessionManager,
        // so it is listed as an active session.
        session.setActive(true);
        MediaController controller = session.getController();
        ComponentName player = new ComponentName("com.example.music", "com.example.music.PlayerActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        // The controller reports the player's package, which is where the media-button broadcasts
        // below are addressed.
        shadowOf(controller).setPackageName(player.getPackageName());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Blue Monday")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "New Order")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 445000).build());
        // Reported as playing, so the play/pause button is expected to send pause.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 60000, 1f).build());
        shadowOf(controller).setSessionActivity(PendingIntent.getActivity(app, 0,
                new Intent().setComponent(player), PendingIntent.FLAG_IMMUTABLE));
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        Launcher launcher = start();

        View header = openNotificationCenter(launcher).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.notification_header_mp).getVisibility());
        assertEquals("Blue Monday", ((TextView) header.findViewById(R.id.notification_header_mp_tvLabel)).getText().toString());
        assertEquals("New Order", ((TextView) header.findViewById(R.id.notification_header_mp_tvArtist)).getText().toString());

        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Opening the centre started OverlayService; the last started service is its intent, which
        // is then used to create the service so the panel tap can run through it.
        Intent overlay = started.get(started.size() - 1);
        assertEquals(OverlayService.class.getName(), overlay.getComponent().getClassName());
        Robolectric.buildService(OverlayService.class, overlay).create();
        header.findViewById(R.id.notification_header_mp).performClick();
        // The tap starts the session activity's component.
        assertEquals(player, shadowOf(app).getNextStartedActivity().getComponent());

        // the volume bar dragged below the current volume turns it down
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        SeekBar volume = header.findViewById(R.id.notification_header_mp_sbVolume);
        // The volume is set to 5, then the bar reports a user change to 2; the panel is expected
        // to send one volume-down key for it.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 2, true);
        header.findViewById(R.id.notification_header_mp_ivPlayPause).performClick();
        header.findViewById(R.id.notification_header_mp_ivNext).performClick();
        header.findViewById(R.id.notification_header_mp_ivPrev).performClick();
        // A second of main-looper time lets posted or delayed key dispatches run before the
        // broadcasts are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> keys = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key-down events are collected, so each press counts once even when an up event
            // is also sent; the expected list is volume down, pause, next and previous, each to
            // com.example.music.
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && key.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(sent.getPackage() + " " + key.getKeyCode());
            }
        }
        assertEquals(Arrays.asList("com.example.music " + KeyEvent.KEYCODE_VOLUME_DOWN, "com.example.music " + KeyEvent.KEYCODE_MEDIA_PAUSE,
                "com.example.music " + KeyEvent.KEYCODE_MEDIA_NEXT, "com.example.music " + KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys);

        launcher.onBackPressed();
        // Closing the centre stops the overlay service again.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Swipe up opens the app chosen for it; two fingers down the settings; a pinch in the drawer.
     * Swipe down left at its default searches, as the home screen's gesture guide says.
     */
    @Test
    public void theOtherGesturesRunTheirStoredActions() {
        // The asserts below pair each stored value with what it makes the launcher do; swipe down
        // is left unset to check its default.
        SettingData.setGuestureAction(app, "pref_guesture_swipe_up", "6");
        // The app for swipe up is stored as package;class;label.
        SettingData.setNotificationAppsPkg(app, "pref_guesture_swipe_up_string",
                "com.example.notes;com.example.notes.NotesActivity;Notes");
        SettingData.setGuestureAction(app, "pref_guesture_two_fingers_down", "5");
        SettingData.setGuestureAction(app, "pref_guesture_pinch_in", "2");
        Launcher launcher = start();

        swipe(launcher, 0.2f, 0.7f);
        assertEquals("com.example.search.SearchActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        swipe(launcher, 0.7f, 0.2f);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.NotesActivity"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // Both fingers move from 30% to 70% of the height while staying 40% of the width apart: a
        // two-finger swipe down, not a pinch.
        twoFingers(launcher, new float[] {0.3f, 0.3f, 0.7f, 0.3f}, new float[] {0.3f, 0.7f, 0.7f, 0.7f});
        assertEquals("com.jallevia.launcher.LauncherSetting",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertFalse(launcher.isAllAppsVisible());

        // The fingers close in, with the horizontal gap going from 0.8 to 0.2 and the vertical gap
        // from 0.5 to 0.1 of the workspace: a pinch that opens the drawer and starts no activity.
        twoFingers(launcher, new float[] {0.1f, 0.1f, 0.9f, 0.6f}, new float[] {0.4f, 0.3f, 0.6f, 0.4f});
        assertTrue(launcher.isAllAppsVisible());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** Notifications posted to and removed from the listener change the badge on the app's home-screen and drawer icons. */
    @Test
    public void postedAndRemovedNotificationsChangeTheBadgeOnTheAppsIcon() {
        Launcher launcher = start();
        BubbleTextView notes = icon(launcher, "Notes");
        assertNull(badge(notes));

        StatusBarNotification first = post("com.example.notes", 1, "Milk");
        StatusBarNotification second = post("com.example.notes", 2, "Eggs");
        assertEquals(2, badge(notes).getNotificationCount());
        PagedViewIcon[] inDrawer = new PagedViewIcon[1];
        // A one-element array carries the match out, since a lambda can only capture effectively
        // final locals; the drawer icon keeps its own badge count.
        launcher.mAppsCustomizeContent.mapOverItems(false, (info, view) -> {
            inDrawer[0] = "Notes".contentEquals(info.title) ? (PagedViewIcon) view : inDrawer[0];
            return false;
        });
        assertEquals(2, inDrawer[0].mBadgeInfo.getNotificationCount());

        // Removing one of two leaves a count of 1; removing the last drops the badge entirely,
        // back to null.
        remove(first);
        assertEquals(1, badge(notes).getNotificationCount());
        remove(second);
        assertNull(badge(notes));
    }

    private static BadgeInfo badge(BubbleTextView icon) {
        // mBadgeInfo is read by reflection; null means the icon shows no badge.
        return ReflectionHelpers.getField(icon, "mBadgeInfo");
    }

    private static BubbleTextView icon(Launcher launcher, String title) {
        BubbleTextView[] found = new BubbleTextView[1];
        // Returns the last home-screen BubbleTextView whose text equals title, or null when none
        // does.
        launcher.mWorkspace.mapOverItems(false, (info, view) -> {
            if (view instanceof BubbleTextView && title.contentEquals(((BubbleTextView) view).getText())) {
                found[0] = (BubbleTextView) view;
            }
            return false;
        });
        return found[0];
    }

    private StatusBarNotification post(String packageName, int id, CharSequence title) {
        Notification notification = new Notification.Builder(app, "messages").setContentTitle(title).build();
        // The post time is 1000 ms times the id, so a higher id is always the newer notification.
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, id, null, 0, 0, 0,
                notification, Process.myUserHandle(), 1000L * id);
        // Added to the shadow's active list first, so getActiveNotifications already holds it when
        // onNotificationPosted runs.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    private void remove(StatusBarNotification sbn) {
        // Mirrors post in reverse: dropped from the active list, then the removal callback.
        service.cancelNotification(sbn.getKey());
        service.onNotificationRemoved(sbn);
    }

    /** A quick one-finger swipe down the middle of the workspace, between two heights given as parts of it. */
    private static void swipe(Launcher launcher, float from, float to) {
        float[] box = workspaceBox(launcher);
        float x = box[0] + box[2] / 2;
        long down = SystemClock.uptimeMillis();
        View window = launcher.getWindow().getDecorView();
        // Seven events 20 ms apart: down at i=0, moves at i=1..5, and up at i=6 at the same height
        // as the last move, since Math.min caps i at 5; e.g. from 0.2 to 0.7 the moves land at
        // 0.3, 0.4, 0.5, 0.6 and 0.7.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = box[1] + box[3] * (from + (to - from) * Math.min(i, 5) / 5f);
            MotionEvent ev = MotionEvent.obtain(down, down + 20 * i, action, x, y, 0);
            // Sent to the decor view so the launcher's whole touch handling sees it, as a real
            // touch would.
            window.dispatchTouchEvent(ev);
            ev.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Two fingers from the start points {x0, y0, x1, y1} to the end points, as parts of the workspace. */
    private static void twoFingers(Launcher launcher, float[] start, float[] end) {
        float[] box = workspaceBox(launcher);
        View window = launcher.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Pointer index 1 is shifted into the action so the second finger is the one that goes
        // down and up.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The first finger goes down at 0 ms and the second at 10 ms. Five moves follow at 50 to
        // 210 ms, each interpolating all four coordinates, then the second finger lifts at 220 ms
        // and the first at 230 ms.
        dispatch(window, down, down, MotionEvent.ACTION_DOWN, box, start, 1);
        dispatch(window, down, down + 10, pointerDown, box, start, 2);
        for (int i = 1; i <= 5; i++) {
            float[] at = new float[4];
            for (int j = 0; j < 4; j++) {
                at[j] = start[j] + (end[j] - start[j]) * i / 5f;
            }
            dispatch(window, down, down + 10 + 40 * i, MotionEvent.ACTION_MOVE, box, at, 2);
        }
        dispatch(window, down, down + 220, pointerUp, box, end, 2);
        dispatch(window, down, down + 230, MotionEvent.ACTION_UP, box, end, 1);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds one event with count pointers, ids 0 and 1, from at as x,y pairs in workspace
     * fractions; with count 1 only the first pair is used.
     */
    private static void dispatch(View window, long down, long time, int action, float[] box, float[] at, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = box[0] + box[2] * at[2 * i];
            coords[i].y = box[1] + box[3] * at[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        MotionEvent ev = MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        window.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** The workspace's left, top, width and height in the window. */
    private static float[] workspaceBox(Launcher launcher) {
        // Window coordinates match those of the decor view the events are sent to.
        int[] location = new int[2];
        launcher.mWorkspace.getLocationInWindow(location);
        return new float[] {location[0], location[1], launcher.mWorkspace.getWidth(), launcher.mWorkspace.getHeight()};
    }
}
