package com.jallevia.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jallevia.launcher.ShortcutInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.ArrayList;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShowBadgeListenerServiceTest {

    /**
     * Created anew for each test, since JUnit makes a new instance per test method.
     */
    private final ShowBadgeListenerService service =
            Robolectric.buildService(ShowBadgeListenerService.class).create().get();

    /** The mail icon's badge follows the mail notifications the listener is told of. */
    @Test
    public void postingAndRemovingNotificationsChangesTheAppsBadgeCount() {
        final ArrayList<Set<PackageKey>> updates = new ArrayList<>();
        // The provider comes from getInstance, so it outlives the test. Its callbacks are cleared
        // at the end.
        BadgeDataProvider provider = BadgeDataProvider.getInstance();
        provider.setCallbacks(new BadgeDataProvider.Callbacks() {
            @Override
            public void updateIconBadges(Set<PackageKey> updatedBadges) {
                updates.add(updatedBadges);
            }
        });
        // The listener is connected before anything is posted to it.
        service.onListenerConnected();
        ShortcutInfo mailIcon = new ShortcutInfo();
        mailIcon.intent = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName("com.example.mail", "com.example.mail.Inbox"));

        StatusBarNotification first = post("com.example.mail", 1);
        post("com.example.mail", 2);
        post("com.example.chat", 3);
        // Mail was posted twice and chat once. The icon's component package picks out the two mail
        // notifications.
        assertEquals(2, provider.getBadgeInfoForItem(mailIcon).getNotificationCount());
        // One update per posting, and the first names the mail package.
        assertEquals(3, updates.size());
        assertEquals(new PackageKey("com.example.mail"), updates.get(0).iterator().next());

        // Cancelling drops it from the shadow's active list, and onNotificationRemoved tells the
        // service. Both are needed so getActiveNotifications below holds only the second.
        service.cancelNotification(first.getKey());
        service.onNotificationRemoved(first);
        assertEquals(1, provider.getBadgeInfoForItem(mailIcon).getNotificationCount());

        StatusBarNotification second = service.getActiveNotifications()[0];
        service.cancelNotification(second.getKey());
        service.onNotificationRemoved(second);
        // Once the last one is removed there is no badge info at all, not a zero count.
        assertNull(provider.getBadgeInfoForItem(mailIcon));
        provider.setCallbacks(null);
    }

    private StatusBarNotification post(String packageName, int id) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "messages")
                .setContentTitle("message " + id).build();
        // The id is also passed as the post time, so later posts carry later times.
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, id, null, 0, 0, 0,
                notification, Process.myUserHandle(), id);
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }
}
