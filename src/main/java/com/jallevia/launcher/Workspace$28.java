package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

class Workspace$28 implements Workspace.ItemOperator {
    final Workspace this$0;
    final int val$count;
    final HashSet val$folderIds;
    final PackageKey val$packageKey;
    final String val$packageName;

    Workspace$28(Workspace workspace, HashSet hashSet, PackageKey packageKey, String str, int i) {
        this.this$0 = workspace;
        this.val$folderIds = hashSet;
        this.val$packageKey = packageKey;
        this.val$packageName = str;
        this.val$count = i;
    }

    @Override
    public boolean evaluate(ItemInfo info, View v) {
        // Only folders whose id is in val$folderIds are rebuilt.
        if ((info instanceof FolderInfo) && this.val$folderIds.contains(Long.valueOf(info.id)) && (v instanceof FolderIcon)) {
            FolderBadgeInfo nFolderBadgeInfo = new FolderBadgeInfo();
            for (ShortcutInfo shortcutInfo : ((FolderInfo) info).contents) {
                // Only contents from the matching package get the new count.
                if (this.val$packageKey.updateFromItemInfo(shortcutInfo) && this.val$packageName.equals(this.val$packageKey.mPackageName)) {
                    // A separate key is stored because val$packageKey is overwritten for each
                    // shortcut.
                    PackageKey nPackageKey = new PackageKey(null);
                    nPackageKey.updateFromItemInfo(shortcutInfo);
                    BadgeInfo badgeInfo = new BadgeInfo();
                    badgeInfo.setNotificationCount(this.val$count);
                    this$0.mLauncher.getBadgeDataProvider().putBadgeInfo(nPackageKey, badgeInfo);
                }
                // Every item's badge is added, matching or not, so badges from other packages stay
                // part of the folder badge.
                nFolderBadgeInfo.addBadgeInfo(this$0.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
            }
            ((FolderIcon) v).setBadgeInfo(nFolderBadgeInfo);
        }
        // Always returns false. The updates happen through side effects.
        return false;
    }
}
