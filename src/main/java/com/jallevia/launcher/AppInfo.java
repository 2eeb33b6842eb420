package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.UserHandleCompat;

/**
 * A launchable app (an entry of the all-apps list), or an entry that EditModePagedView builds.
 */
public class AppInfo extends ItemInfo {
    public Intent intent;
    public ComponentName componentName;
    public Bitmap iconBitmap;
    // Names the action of EditModePagedView's tool entries (256 folder, 261 tool box, ...).
    public int specialTag;

    /**
     * EditModePagedView builds its tool entries with this constructor and tells them from apps
     * by itemType 1, which it never sets itself.
     */
    public AppInfo() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    public AppInfo(LauncherActivityInfoCompat info, UserHandleCompat user, IconCache iconCache) {
        itemType = ITEM_TYPE_APPLICATION;
        componentName = info.getComponentName();
        // NEW_TASK lets a non-activity context start it, and RESET_TASK_IF_NEEDED brings an
        // existing task back to its root.
        intent = makeLaunchIntent(componentName);
        // The title and icon come from the icon cache, not from info.
        iconCache.getTitleAndIcon(this, info, user);
    }

    @Override
    public Intent getIntent() {
        // This is null for tool entries built by the no-argument constructor.
        return intent;
    }

    static Intent makeLaunchIntent(ComponentName componentName) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
