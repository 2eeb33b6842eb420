package com.jallevia.launcher;

import android.content.ComponentName;

import java.util.HashSet;

class Workspace$23 implements LauncherModel.ItemInfoFilter {
    final Workspace this$0;
    final HashSet val$cns;
    final HashSet val$packageNames;

    Workspace$23(Workspace workspace, HashSet hashSet, HashSet hashSet2) {
        this.this$0 = workspace;
        this.val$packageNames = hashSet;
        this.val$cns = hashSet2;
    }

    @Override
    public boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn) {
        // Rejects components outside val$packageNames. Each accepted component is collected into
        // val$cns. cn must not be null.
        if (!this.val$packageNames.contains(cn.getPackageName())) {
            return false;
        }
        this.val$cns.add(cn);
        return true;
    }
}
