package com.jallevia.launcher.notificationbadge.badge;

import android.content.ComponentName;
import android.content.Intent;

import com.jallevia.launcher.ItemInfo;

/**
 * Names the app a badge belongs to, by package; kept as a key of maps and sets. One key may be
 * reused for several items through updateFromItemInfo.
 */
public class PackageKey {

    /**
     * Public, mutable, and used by equals and hashCode. Changing it while the key sits in a
     * HashMap or HashSet strands the entry, so reuse only keys that are held nowhere.
     */
    public String mPackageName;

    public PackageKey(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Takes the package of the app the item starts. Returns false, and leaves the key as it was,
     * when the item's intent names no package.
     */
    public boolean updateFromItemInfo(ItemInfo info) {
        Intent intent = info.getIntent();
        if (intent == null) {
            return false;
        }
        ComponentName component = intent.getComponent();
        // A component's package takes precedence over the intent's own package.
        String packageName = component != null ? component.getPackageName() : intent.getPackage();
        if (packageName == null) {
            return false;
        }
        // Changed only when a package was found.
        mPackageName = packageName;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackageKey)) {
            return false;
        }
        String other = ((PackageKey) o).mPackageName;
        // Two keys with no package are equal.
        return mPackageName == null ? other == null : mPackageName.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal keys, including two with no package, hash alike.
        return mPackageName == null ? 0 : mPackageName.hashCode();
    }
}
