/*
 * Adapts a LauncherActivityInfo from the LauncherApps service to AppEntry, passing the component
 * name and label straight through.
 */
package com.welrovan.theme.store.z2;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LauncherAppInfo extends AppEntry {
    private LauncherActivityInfo launcherActivityInfo;

    LauncherAppInfo(LauncherActivityInfo launcherActivityInfo) {
        this.launcherActivityInfo = launcherActivityInfo;
    }
    /**
     * Ignores the context and uses getBadgedIcon, so apps in a managed profile come with the
     * profile badge drawn on their icon.
     */
    @Override
    public Drawable getIcon(Context context, int iconDpi) {
        return launcherActivityInfo.getBadgedIcon(iconDpi);
    }

    @Override
    public ComponentName getComponentName() {
        return launcherActivityInfo.getComponentName();
    }

    @Override
    public CharSequence getLabel() {
        return launcherActivityInfo.getLabel();
    }
}
