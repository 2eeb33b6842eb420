/*
 * Lists launcher activities through PackageManager and turns package broadcasts into
 * AppListCallback calls. queryActivities resolves MAIN/LAUNCHER intents limited to one package and
 * ignores its user argument. PackageChangeReceiver maps each package or external-storage broadcast
 * to one callback method, called on every listener in the snapshot from getListeners.
 */
package com.welrovan.theme.store.z2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welrovan.theme.store.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageListProvider extends AppListProvider {
    private Context context;
    private List<AppListCallback> listeners = new ArrayList<>();
    private PackageManager packageManager;

    PackageListProvider(Context context) {
        packageManager = context.getPackageManager();
        this.context = context;
        PackageChangeReceiver receiver = new PackageChangeReceiver();
    }
    @Override
    public List<AppEntry> queryActivities(String packageName, UserHandleCompat2 user) {
        List<AppEntry> apps = new ArrayList<>();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            // setPackage restricts resolution to packageName, and a null packageName removes that
            // restriction, so activities from every package are returned.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : resolveInfos) {
                apps.add(new ResolveAppInfo(context, resolveInfo));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return apps;
    }
    /**
     * The copy is taken under the lock, so the receiver iterates it without holding the lock, and
     * listeners added during a broadcast see only later events.
     */
    synchronized List<AppListCallback> getListeners() {
        List<AppListCallback> listeners = new ArrayList<>(this.listeners);
        return listeners;
    }

    class PackageChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every event is reported for the current process's user.
            UserHandleCompat2 user = UserHandleCompat2.getCurrent();
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                    || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // The name is the scheme-specific part of the package: URI, so
                // "package:com.example.app" gives "com.example.app".
                String packageName = intent.getData().getSchemeSpecificPart();
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

                if (packageName == null || packageName.length() == 0) {
                    // they sent us a bad intent
                    return;
                }

                if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                    for (AppListCallback list_item : getListeners()) {
                        list_item.onPackageChanged(packageName, user);
                    }

                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // A removal with EXTRA_REPLACING set is half of an app update, so it is not
                    // reported; the matching ADDED broadcast with replacing true goes out as
                    // onPackageChanged instead.
                    if (!replacing) {
                        for (AppListCallback list_item : getListeners()) {
                            list_item.onPackageRemoved(packageName, user);
                        }
                    }
                } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    if (!replacing) {
                        for (AppListCallback list_item : getListeners()) {
                            list_item.onPackageAdded(packageName, user);
                        }

                    } else {
                        for (AppListCallback list_item : getListeners()) {
                            list_item.onPackageChanged(packageName, user);
                        }

                    }
                }
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
                // Here a missing replacing extra defaults to the negation of
                // BitmapUtils.EXTERNAL_REPLACING_DEFAULT_OFF, unlike the false default in the
                // other branches.
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, !BitmapUtils.EXTERNAL_REPLACING_DEFAULT_OFF);
                String[] packages = intent
                        .getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
                for (AppListCallback list_item : getListeners()) {
                    list_item.onExternalAppsAvailable(packages, user, replacing);
                }
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                String[] packages = intent
                        .getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
                for (AppListCallback list_item : getListeners()) {
                    list_item.onExternalAppsUnavailable(packages, user, replacing);
                }
            }
        }
    }
}
