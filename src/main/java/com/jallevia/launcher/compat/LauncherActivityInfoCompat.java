package com.jallevia.launcher.compat;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * A launchable activity, as the package manager resolved it.
 */
public class LauncherActivityInfoCompat {
    private final PackageManager mPm;
    private final ResolveInfo mResolveInfo;
    private final ComponentName mComponentName;
    private final UserHandleCompat mUser;

    LauncherActivityInfoCompat(PackageManager pm, ResolveInfo info, UserHandleCompat user) {
        mPm = pm;
        mResolveInfo = info;
        // The component is built once here, so getComponentName returns the same object on every
        // call.
        mComponentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        mUser = user;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public CharSequence getLabel() {
        // The label is loaded through the package manager on every call; nothing is cached here.
        return mResolveInfo.loadLabel(mPm);
    }

    /**
     * The icon at the given density, or the default one when density is 0, the activity has no
     * icon resource, or its package is gone.
     */
    public Drawable getIcon(int density) {
        int iconId = mResolveInfo.getIconResource();
        // A density of 0 or an icon resource id of 0 skips the package's resources and goes
        // straight to loadIcon.
        if (density != 0 && iconId != 0) {
            try {
                Resources resources = mPm.getResourcesForApplication(mResolveInfo.activityInfo.applicationInfo);
                return resources.getDrawableForDensity(iconId, density, null);
            } catch (PackageManager.NameNotFoundException e) {
                // falls back to the icon the package manager loads
            }
        }
        // Also reached when the package's resources cannot be found.
        return mResolveInfo.loadIcon(mPm);
    }

    public UserHandleCompat getUser() {
        return mUser;
    }
}
