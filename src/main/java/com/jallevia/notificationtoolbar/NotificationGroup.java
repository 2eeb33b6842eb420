package com.jallevia.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

/**
 * The notifications of one app, newest first, shown as one row of the notification center that
 * expands into them.
 */
public class NotificationGroup {

    private final String packageName;
    /**
     * Kept in the order added, which refresh() makes newest first. getNotifications returns this
     * live list, and callers add to it directly.
     */
    private final ArrayList<StatusBarNotification> notifications = new ArrayList<>();

    public NotificationGroup(String packageName) {
        this.packageName = packageName;
    }

    public ArrayList<StatusBarNotification> getNotifications() {
        return notifications;
    }

    /**
     * refresh() creates a group only when it adds to it, so the count there is never 0.
     */
    public int getCount() {
        return notifications.size();
    }

    public String getPackageName() {
        return packageName;
    }
}
