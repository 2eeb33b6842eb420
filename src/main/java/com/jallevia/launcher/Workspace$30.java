package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.FolderBadgeInfo;

import java.util.HashSet;

class Workspace$30 implements Workspace.ItemOperator {
    final Workspace this$0;
    final HashSet val$folderIds;

    Workspace$30(Workspace workspace, HashSet hashSet) {
        this.this$0 = workspace;
        this.val$folderIds = hashSet;
    }

    @Override
    public boolean evaluate(ItemInfo info, View v) {
        // Rebuilds badges for folders in val$folderIds from the provider's current per-item
        // badges. No counts are changed here.
        if ((info instanceof FolderInfo) && this.val$folderIds.contains(Long.valueOf(info.id)) && (v instanceof FolderIcon)) {
            FolderBadgeInfo nFolderBadgeInfo = new FolderBadgeInfo();
            for (ShortcutInfo shortcutInfo : ((FolderInfo) info).contents) {
                nFolderBadgeInfo.addBadgeInfo(this$0.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
            }
            ((FolderIcon) v).setBadgeInfo(nFolderBadgeInfo);
        }
        // Always returns false. The result comes only from side effects.
        return false;
    }
}
