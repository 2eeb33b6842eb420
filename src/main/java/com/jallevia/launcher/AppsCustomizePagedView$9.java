package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.BadgeDataProvider;
import com.jallevia.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/** The drawer's side of Workspace$28: the folders that hold an app of the package add up their badges again. */
class AppsCustomizePagedView$9 implements Workspace.ItemOperator {
    final AppsCustomizePagedView this$0;
    final HashSet val$folderIds;
    final PackageKey val$packageKey;
    final String val$packageName;
    final int val$count;

    AppsCustomizePagedView$9(AppsCustomizePagedView view, HashSet folderIds, PackageKey packageKey, String packageName, int count) {
        this.this$0 = view;
        this.val$folderIds = folderIds;
        this.val$packageKey = packageKey;
        this.val$packageName = packageName;
        this.val$count = count;
    }

    @Override
    public boolean evaluate(ItemInfo info, View view) {
        // Only folders whose ids were gathered by the app pass are recounted.
        if (info instanceof FolderInfo && val$folderIds.contains(info.id) && view instanceof FolderIcon) {
            // The sum is built fresh from every item in the folder, so badges of other packages
            // stay in the total.
            FolderBadgeInfo folderBadge = new FolderBadgeInfo();
            for (ShortcutInfo shortcut : ((FolderInfo) info).contents) {
                folderBadge.addBadgeInfo(BadgeDataProvider.getInstance().getBadgeInfoForItem(shortcut));
            }
            ((FolderIcon) view).setBadgeInfo(folderBadge);
        }
        // Returning false keeps the walk going over every folder.
        return false;
    }
}
