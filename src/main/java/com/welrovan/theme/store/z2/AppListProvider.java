/*
 * Lists one package's launcher activities as AppEntry objects for a given user. getInstance picks
 * one process-wide implementation on first use: LauncherAppsProvider when
 * BitmapUtils.SUPPORTS_LAUNCHER_APPS is true, otherwise PackageListProvider. AppListCallback is
 * the listener contract for package add, change and remove events and for external-storage
 * availability events.
 */
package com.welrovan.theme.store.z2;

import android.content.Context;

import com.welrovan.theme.store.util.BitmapUtils;

import java.util.List;

public abstract class AppListProvider {
    public interface AppListCallback {
        public void onExternalAppsAvailable(String[] packageNames, UserHandleCompat2 user, boolean replacing);
        public void onExternalAppsUnavailable(String[] packageNames, UserHandleCompat2 user, boolean replacing);
        public void onPackageAdded(String packageName, UserHandleCompat2 user);
        public void onPackageChanged(String packageName, UserHandleCompat2 user);
        public void onPackageRemoved(String packageName, UserHandleCompat2 user);
    }
    public abstract List<AppEntry> queryActivities(String packageName, UserHandleCompat2 user);
    private static AppListProvider instance;
    private static final Object lock = new Object();

    protected AppListProvider() {}
    public static AppListProvider getInstance(Context context) {
        // Creation happens once under the lock, and it receives the application context, so the
        // static instance holds no activity.
        synchronized (lock) {
            if (instance == null) {
                if (BitmapUtils.SUPPORTS_LAUNCHER_APPS) {
                    instance = new LauncherAppsProvider(context.getApplicationContext());
                } else {
                    instance = new PackageListProvider(context.getApplicationContext());
                }
            }
            return instance;
        }
    }

}
