package com.jallevia.launcher.notificationbadge.badge;

/**
 * The badge of one app's icon: how many of its notifications are showing.
 */
public class BadgeInfo {

    /**
     * 0 until set. Nothing here checks the sign.
     */
    private int mNotificationCount;

    public void setNotificationCount(int count) {
        mNotificationCount = count;
    }

    public int getNotificationCount() {
        return mNotificationCount;
    }
}
