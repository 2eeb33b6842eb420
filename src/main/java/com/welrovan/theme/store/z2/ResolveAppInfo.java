/*
 * Adapts a PackageManager ResolveInfo to AppEntry, with component, package manager and activity
 * info fixed at construction. getIcon tries three sources in turn: the density-specific resource,
 * then ResolveInfo.loadIcon, then the platform default app icon.
 */
package com.welrovan.theme.store.z2;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.welrovan.theme.store.util.BitmapUtils;

public class ResolveAppInfo extends AppEntry {
    private final PackageManager packageManager;
    private final ComponentName componentName;
    private final ResolveInfo resolveInfo;
    private final ActivityInfo activityInfo;

    @Override
    public Drawable getIcon(Context context, int iconDpi) {

        Drawable icon = null;
        int iconId = resolveInfo.getIconResource();
        // The density-specific lookup runs only when both a density and an explicit icon resource
        // exist, so iconDpi 0 or icon id 0 goes straight to loadIcon.
        if (iconDpi != 0 && iconId != 0) {
            try {
                Resources resources = packageManager.getResourcesForApplication(activityInfo.applicationInfo);
                if (BitmapUtils.SUPPORTS_DENSITY_DRAWABLE) {
                    icon = resources.getDrawableForDensity(iconId, iconDpi);
                } else {
                    icon = resources.getDrawable(iconId);
                }
            } catch (PackageManager.NameNotFoundException|Resources.NotFoundException e) {
                icon = null;
            }
        }

        if (icon == null) {
            icon = resolveInfo.loadIcon(packageManager);
        }

        // The last fallback is the platform's default app icon, loaded at iconDpi when BitmapUtils
        // reports density support.
        if (icon == null) {
            Resources resources = Resources.getSystem();
            if (BitmapUtils.SUPPORTS_DENSITY_DRAWABLE) {
                icon = resources.getDrawableForDensity(android.R.mipmap.sym_def_app_icon, iconDpi);
            } else {
                icon = resources.getDrawable(android.R.mipmap.sym_def_app_icon);
            }
        }

        return icon;
    }

    @Override
    public ComponentName getComponentName() {
        return componentName;
    }

    @Override
    public CharSequence getLabel() {
        return resolveInfo.loadLabel(packageManager);
    }

    public ResolveAppInfo(Context context, ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
        this.activityInfo = resolveInfo.activityInfo;
        // Built from the activity's package and class name, e.g. com.example.app and
        // com.example.app.Main.
        componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        packageManager = context.getPackageManager();
    }
}
