package com.jallevia.launcher.notificationbadge.badge;

/**
 * The badge of a folder icon: the counts of the badges of the apps in it, added up.
 */
public class FolderBadgeInfo extends BadgeInfo {

    /** Adds one app's badge; an app without a badge (null) adds nothing. */
    public void addBadgeInfo(BadgeInfo badgeInfo) {
        if (badgeInfo == null) {
            return;
        }
        // Starts from 0, so apps with 2 and 3 notifications give the folder 5.
        setNotificationCount(getNotificationCount() + badgeInfo.getNotificationCount());
    }
}
