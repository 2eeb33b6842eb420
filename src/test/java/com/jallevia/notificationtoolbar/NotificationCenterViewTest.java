package com.jallevia.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterViewTest {

    /**
     * JUnit builds these fields anew for each test, so every test gets its own activity, listener
     * service and drag layer.
     */
    private final Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShowBadgeListenerService service =
            Robolectric.buildService(ShowBadgeListenerService.class).create().get();
    private final FrameLayout dragLayer = new FrameLayout(launcher);
    private RecyclerView list;

    @Before
    public void setUp() {
        launcher.setContentView(dragLayer);
        // The service is marked connected before post() feeds it any notification.
        service.onListenerConnected();
    }

    /** Off in the settings, the launcher gets no notification center. */
    @Test
    public void theSwitchOffGivesNoNotificationCenter() {
        SettingData.setLauncherEnableNotificationCenter(launcher, false);
        // With the setting off, attach returns null and adds nothing to the drag layer.
        assertNull(NotificationCenterView.attach(dragLayer));
        assertEquals(0, dragLayer.getChildCount());
    }

    /**
     * Mail, chat, mail: header, the groups title, the mail group (newest first) and the chat
     * one; tapping the mail group lists its two notifications, "show less" folds them again.
     */
    @Test
    public void opensWithTheNotificationsGroupedByAppAndAGroupExpandsAndCollapses() {
        post("com.example.mail", 1, "Lunch?", null);
        post("com.example.chat", 2, "Hi", null);
        post("com.example.mail", 3, "Invoice", null);

        open();
        // There are four rows: header, groups title, the mail group and chat. Chat has a single
        // notification, so row 3 shows it as a plain item.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Invoice", text(2, R.id.notification_group_tvTitle));
        assertEquals("Hi", text(3, R.id.notification_item_tvTitle));

        // Expanding mail adds its two notifications below the group row, so 4 + 2 = 6. Invoice was
        // posted at 3000 ms and comes first.
        row(2).performClick();
        layout();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Invoice", text(3, R.id.notification_item_tvTitle));
        assertEquals("Lunch?", text(4, R.id.notification_item_tvTitle));

        row(2).findViewById(R.id.notification_group_title_showLess).performClick();
        layout();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** A tap sends the notification's content intent and closes the center. */
    @Test
    public void clickingANotificationSendsItsContentIntent() {
        Intent open = new Intent(launcher, Activity.class).putExtra("chat", "bob");
        // FLAG_IMMUTABLE is given because recent Android versions require every PendingIntent to
        // state its mutability.
        post("com.example.chat", 1, "Hi", PendingIntent.getActivity(launcher, 0, open, PendingIntent.FLAG_IMMUTABLE));
        NotificationCenterView center = open();

        row(2).performClick();

        // The start made through the PendingIntent is recorded on the application's shadow, not
        // the activity's.
        assertEquals("bob", shadowOf(launcher.getApplication()).getNextStartedActivity().getStringExtra("chat"));
        assertFalse(center.isOpen());
    }

    /** A swiped-away row is cancelled through the listener; clear-all cancels the rest. */
    @Test
    public void swipingCancelsOneAndClearAllCancelsAll() throws Exception {
        post("com.example.mail", 1, "Lunch?", null);
        post("com.example.chat", 2, "Hi", null);
        post("com.example.news", 3, "Storm", null);
        open();

        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        // Row 3 is the chat item. Dismissing it leaves mail and news in the service, in the order
        // they were posted.
        adapter.dismissItem(list.findViewHolderForAdapterPosition(3));
        StatusBarNotification[] left = service.getActiveNotifications();
        assertEquals(2, left.length);
        assertEquals("com.example.mail", left[0].getPackageName());
        assertEquals("com.example.news", left[1].getPackageName());

        // The list is laid out again so the rows are rebound after the removal before row 1 is
        // looked up.
        layout();
        row(1).findViewById(R.id.notification_title_ivDelete).performClick();
        // clear-all cancels on a thread of its own
        long end = System.currentTimeMillis() + 5000;
        // The loop polls for at most 5 seconds and stops as soon as the service holds no
        // notifications.
        while (service.getActiveNotifications().length > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(0, service.getActiveNotifications().length);
    }

    private NotificationCenterView open() {
        SettingData.setLauncherEnableNotificationCenter(launcher, true);
        NotificationCenterView center = NotificationCenterView.attach(dragLayer);
        center.open();
        assertTrue(center.isOpen());
        list = (RecyclerView) center.findViewById(R.id.notification_center_list);
        layout();
        return center;
    }

    private void layout() {
        // Runs work posted to the main thread, such as adapter updates, before the list is
        // measured.
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition sees only bound rows, so the list gets a fixed 1080 x
        // 4000 size, tall enough to bind every row used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void post(String packageName, int id, String title, PendingIntent contentIntent) {
        Notification notification = new Notification.Builder(launcher, "messages")
                .setContentTitle(title).setContentIntent(contentIntent).build();
        // The post time is 1000 ms times the id, so a higher id counts as newer. Group order
        // depends on this.
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, id, null, 0, 0, 0,
                notification, Process.myUserHandle(), 1000L * id);
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
    }
}
