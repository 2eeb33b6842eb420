package com.jallevia.launcher.notificationbadge;

import com.jallevia.launcher.ItemInfo;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * The badges of the apps, by package. ShowBadgeListenerService sets the counts of the posted
 * notifications; the launcher reads them for its icons (Launcher.getBadgeDataProvider) and is told
 * through Callbacks which apps changed.
 */
public class BadgeDataProvider {

    /** The launcher: it applies the changed badges to the icons of those apps. */
    public interface Callbacks {
        void updateIconBadges(Set<PackageKey> updatedBadges);
    }

    /**
     * Created on first use by getInstance. getInstance is synchronized, so two threads cannot make
     * two instances.
     */
    private static BadgeDataProvider sInstance;

    private final HashMap<PackageKey, BadgeInfo> mPackageBadges = new HashMap<>();
    private Callbacks mCallbacks;

    public static synchronized BadgeDataProvider getInstance() {
        if (sInstance == null) {
            sInstance = new BadgeDataProvider();
        }
        return sInstance;
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void putBadgeInfo(PackageKey key, BadgeInfo badgeInfo) {
        mPackageBadges.put(key, badgeInfo);
    }

    /** The badge of the app the item (a shortcut, or an app of the drawer) starts, or null when it has none. */
    public BadgeInfo getBadgeInfoForItem(ItemInfo info) {
        // The key starts with no package. It takes the item's package below, or the lookup is
        // skipped.
        PackageKey key = new PackageKey(null);
        if (!key.updateFromItemInfo(info)) {
            return null;
        }
        return mPackageBadges.get(key);
    }

    /** Sets how many notifications the app shows; with none its badge goes. */
    void setNotificationCount(String packageName, int count) {
        PackageKey key = new PackageKey(packageName);
        if (count > 0) {
            // A new BadgeInfo is made each time, so one handed out earlier keeps its old count.
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(count);
            mPackageBadges.put(key, badgeInfo);
        } else {
            // A count of 0 or less removes the badge, so lookups for the app then return null.
            mPackageBadges.remove(key);
        }
        if (mCallbacks != null) {
            // The launcher is told on removal too, so the icon can drop its badge.
            mCallbacks.updateIconBadges(Collections.singleton(key));
        }
    }
}
