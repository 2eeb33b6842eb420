package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Set;

class Workspace$29 implements Workspace.ItemOperator {
    final Workspace this$0;
    final PackageKey val$packageKey;
    final Set val$updateBadges;
    final HashSet val$folderIds;

    Workspace$29(Workspace workspace, PackageKey packageKey, Set set, HashSet hashSet) {
        this.this$0 = workspace;
        this.val$packageKey = packageKey;
        this.val$updateBadges = set;
        this.val$folderIds = hashSet;
    }

    @Override
    public boolean evaluate(ItemInfo info, View originalView) {
        // updateFromItemInfo rewrites the shared key before the lookup. The set is checked against
        // the key's current value.
        if ((info instanceof ShortcutInfo) && (originalView instanceof BubbleTextView) && this.val$packageKey.updateFromItemInfo(info) && this.val$updateBadges.contains(this.val$packageKey)) {
            ((BubbleTextView) originalView).applyBadgeState(info, true);
            // Records the parent container so folder icons holding the shortcut can be refreshed
            // afterwards.
            this.val$folderIds.add(Long.valueOf(info.container));
        }
        return false;
    }
}
