package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

class Workspace$27 implements Workspace.ItemOperator {
    final Workspace this$0;
    final int val$count;
    final HashSet val$folderIds;
    final PackageKey val$packageKey;
    final String val$packageName;

    Workspace$27(Workspace workspace, PackageKey packageKey, String str, int i, HashSet hashSet) {
        this.this$0 = workspace;
        this.val$packageKey = packageKey;
        this.val$packageName = str;
        this.val$count = i;
        this.val$folderIds = hashSet;
    }

    @Override
    public boolean evaluate(ItemInfo info, View originalView) {
        // updateFromItemInfo fills the shared key as a side effect, so the package comparison must
        // come after it.
        if ((info instanceof ShortcutInfo) && (originalView instanceof BubbleTextView) && this.val$packageKey.updateFromItemInfo(info) && this.val$packageName.equals(this.val$packageKey.mPackageName)) {
            // A new key is stored because val$packageKey is reused for every item.
            PackageKey nPackageKey = new PackageKey(null);
            nPackageKey.updateFromItemInfo(info);
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(this.val$count);
            this$0.mLauncher.getBadgeDataProvider().putBadgeInfo(nPackageKey, badgeInfo);
            ((BubbleTextView) originalView).applyBadgeState(info, true);
            // Records the parent container so folder icons holding this shortcut can be refreshed
            // afterwards.
            this.val$folderIds.add(Long.valueOf(info.container));
        }
        // Always returns false. All the work happens through side effects.
        return false;
    }
}
