package com.jallevia.launcher.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable activities (MAIN + LAUNCHER) through the package manager.
 */
public class LauncherAppsCompat {
    private final PackageManager mPm;

    private LauncherAppsCompat(Context context) {
        mPm = context.getPackageManager();
    }

    // A wrapper of the given context's package manager; it keeps no state of its own.
    public static LauncherAppsCompat getInstance(Context context) {
        return new LauncherAppsCompat(context);
    }

    /**
     * The launchable activities of the package, or of every package when packageName is null.
     */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandleCompat user) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package leaves the query open, so every package's launcher activities match.
        mainIntent.setPackage(packageName);
        List<ResolveInfo> infos = mPm.queryIntentActivities(mainIntent, 0);
        // One wrapper per match, in the order the package manager returned them, each with the
        // same user.
        List<LauncherActivityInfoCompat> list = new ArrayList<>(infos.size());
        for (ResolveInfo info : infos) {
            list.add(new LauncherActivityInfoCompat(mPm, info, user));
        }
        return list;
    }

    /**
     * The activity the intent starts, or null when none does.
     */
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        ResolveInfo info = mPm.resolveActivity(intent, 0);
        // The user is only attached to the result and plays no part in the lookup.
        return info != null ? new LauncherActivityInfoCompat(mPm, info, user) : null;
    }
}
