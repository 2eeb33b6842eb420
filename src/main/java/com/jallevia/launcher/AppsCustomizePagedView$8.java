package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.BadgeDataProvider;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/** The drawer's side of Workspace$27: the apps of the package get the count as their badge. */
class AppsCustomizePagedView$8 implements Workspace.ItemOperator {
    final AppsCustomizePagedView this$0;
    final PackageKey val$packageKey;
    final String val$packageName;
    final int val$count;
    final HashSet val$folderIds;

    AppsCustomizePagedView$8(AppsCustomizePagedView view, PackageKey packageKey, String packageName, int count, HashSet folderIds) {
        this.this$0 = view;
        this.val$packageKey = packageKey;
        this.val$packageName = packageName;
        this.val$count = count;
        this.val$folderIds = folderIds;
    }

    @Override
    public boolean evaluate(ItemInfo info, View view) {
        // The shared key is refilled from each item just to compare packages.
        if (info instanceof AppInfo && val$packageKey.updateFromItemInfo(info) && val$packageName.equals(val$packageKey.mPackageName)) {
            // The stored key is a new object, so later calls that refill the shared key don't
            // change it.
            PackageKey key = new PackageKey(null);
            key.updateFromItemInfo(info);
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(val$count);
            BadgeDataProvider.getInstance().putBadgeInfo(key, badgeInfo);
            ((PagedViewIcon) view).applyBadgeState(info, true);
            // Records each app's container, so the folder pass recounts only those folders.
            val$folderIds.add(info.container);
        }
        // Returning false keeps the walk going, so every icon of the package gets the count.
        return false;
    }
}
