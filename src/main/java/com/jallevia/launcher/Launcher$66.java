/*
 * Runnable that pushes a missed-count badge update for one package to the workspace and then to
 * the app drawer. GestureActionUtil.initStringData splits the flag, and only the first entry is
 * used, as the name. Each container gets a fresh PackageKey and HashSet, which are passed to two
 * mapOverItems passes: the item pass (true) first, then the folder pass (false). Whatever the
 * first pass stores in them is therefore there for the second.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;
import com.jallevia.launcher.util.GestureActionUtil;

import java.util.HashSet;

class Launcher$66 implements Runnable {
    final Launcher launcher;
    final String flag;
    final int missCount;

    Launcher$66(Launcher launcher, String flag, int missCount) {
        this.launcher = launcher;
        this.flag = flag;
        this.missCount = missCount;
    }

    public void run() {
        // Update the missed-count markers on workspace items, then on the app drawer
        if (launcher.mWorkspace != null) {
            Workspace workspace = launcher.mWorkspace;
            String str = this.flag;
            int i = this.missCount;
            // The outer check already rules out a null workspace, so only a null flag can stop the
            // update here.
            if (workspace != null && str != null) {
                String[] arr = GestureActionUtil.initStringData(str);
                int len = arr.length;
                // A flag that splits into a single entry stops here; two or more entries go on,
                // with entry zero as the name.
                if (len >= 2) {
                    String name = arr[0];
                    PackageKey key = new PackageKey(null);
                    final HashSet set = new HashSet<>();
                    // The item setter takes the count first; the folder setter takes the set
                    // first, so the argument order differs between the two constructors.
                    workspace.mapOverItems(true, new Workspace.PackageBadgeSetter(
                            workspace, key, name, i, set));
                    workspace.mapOverItems(false, new Workspace.FolderPackageBadgeSetter(
                            workspace, set, key, name, i));
                }
            }
        }
        if (launcher.mAppsCustomizeContent != null) {
            AppsCustomizePagedView appsCustomizeContent = launcher.mAppsCustomizeContent;
            String value = this.flag;
            int i = this.missCount;
            // The drawer half repeats the workspace steps with its own key and set, so neither
            // container sees the other's state.
            if (!(appsCustomizeContent == null || value == null)) {
                String[] arr = GestureActionUtil.initStringData(value);
                int len = arr.length;
                if (len >= 2) {
                    String name = arr[0];
                    PackageKey key = new PackageKey(null);
                    final HashSet set = new HashSet<>();
                    appsCustomizeContent.mapOverItems(true, new AppsCustomizePagedView.PackageBadgeSetter(
                            appsCustomizeContent, key, name, i, set));
                    appsCustomizeContent.mapOverItems(false, new AppsCustomizePagedView.FolderBadgeRebuilder(
                    		appsCustomizeContent, set, key, name, i));
                }
            }
        }
    }
}
