package com.jallevia.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.LauncherAppsCompat;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.setting.data.SettingData;
import com.solririo.iconshape.IconCallback;
import com.solririo.iconshape.IconShape;
import com.solririo.iconshape.IconShapeRenderer2;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.IconThemeLoader;

import java.util.HashMap;

/**
 * Loads each activity's label and icon once and keeps them, per component and user.
 */
public class IconCache {
    private static class CacheKey {
        final ComponentName componentName;
        final UserHandleCompat user;

        CacheKey(ComponentName componentName, UserHandleCompat user) {
            this.componentName = componentName;
            this.user = user;
        }

        @Override
        public boolean equals(Object other) {
            // Component and user both count: the same activity for two users is kept twice.
            return other instanceof CacheKey && componentName.equals(((CacheKey) other).componentName)
                    && user.equals(((CacheKey) other).user);
        }

        @Override
        public int hashCode() {
            return componentName.hashCode() * 31 + user.hashCode();
        }
    }

    private static class CacheEntry {
        Bitmap icon;
        CharSequence title;
    }

    private final Context mContext;
    private final int mIconDpi;
    private final HashMap<CacheKey, CacheEntry> mCache = new HashMap<>();
    private Bitmap mDefaultIcon;
    private IconThemeLoader mThemeLoader;

    IconCache(Context context) {
        mContext = context;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mIconDpi = activityManager.getLauncherLargeIconDensity();
        // The theme is set up here only when a theme name is stored.
        if (!SettingData.getThemeAppName(context).isEmpty()) {
            setTheme(SettingData.getThemeAppName(context));
        }
    }

    /**
     * Draws the icons of the components the theme maps from now on: an installed icon pack (the
     * theme package in the settings) from its own filter and drawables, otherwise the downloaded
     * theme of that name, "<themes folder>/<name>/icons/<drawable>.png".
     */
    public synchronized void setTheme(String name) {
        // The themes folder is found first if it is not known yet.
        if (FileUtils.themeDir == null) {
            KKStoreTabHostActivity.initStoragePaths(mContext);
        }
        mThemeLoader = new IconThemeLoader(mContext, true);
        String pkg = SettingData.getThemePackageName(mContext);
        Context packContext = null;
        // A pack is looked up only under another package's name; the launcher's own name, or a
        // package not installed, means a downloaded theme.
        if (!mContext.getPackageName().equals(pkg)) {
            try {
                packContext = mContext.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: a downloaded theme
            }
        }
        if (packContext != null) {
            mThemeLoader.setTheme(packContext, pkg);
        } else {
            mThemeLoader.setTheme(mContext, name + "/icons");
        }
        // Cleared so every icon is drawn again with the new theme.
        mCache.clear();
    }

    /**
     * Sets the app's title and icon from the activity.
     */
    public synchronized void getTitleAndIcon(AppInfo application, LauncherActivityInfoCompat info,
            UserHandleCompat user) {
        CacheEntry entry = cacheLocked(application.componentName, info, user);
        application.title = entry.title;
        application.iconBitmap = entry.icon;
    }

    /**
     * Sets the shortcut's title and icon from the activity; when info is null the component is
     * resolved here.
     */
    public synchronized void getTitleAndIcon(ShortcutInfo shortcutInfo, ComponentName component,
            LauncherActivityInfoCompat info, UserHandleCompat user) {
        CacheEntry entry = cacheLocked(component, info, user);
        shortcutInfo.title = entry.title;
        shortcutInfo.setIcon(entry.icon);
    }

    /**
     * The icon of the intent's component, or the default icon when the intent names none.
     */
    public synchronized Bitmap getIcon(Intent intent, UserHandleCompat user) {
        ComponentName component = intent != null ? intent.getComponent() : null;
        // An intent without a component gets the default icon, and nothing is kept.
        if (component == null) {
            return getDefaultIcon();
        }
        return cacheLocked(component, null, user).icon;
    }

    public synchronized void remove(ComponentName componentName, UserHandleCompat user) {
        mCache.remove(new CacheKey(componentName, user));
    }

    /**
     * An activity that does not resolve gets its class name and the default icon, and is not
     * kept, so it is looked up again next time.
     */
    private CacheEntry cacheLocked(ComponentName componentName, LauncherActivityInfoCompat info,
            UserHandleCompat user) {
        CacheKey key = new CacheKey(componentName, user);
        CacheEntry entry = mCache.get(key);
        // A kept entry is returned as it is; its title and icon change only after remove or
        // setTheme.
        if (entry != null) {
            return entry;
        }
        if (info == null) {
            // Resolved here when the caller gives no activity.
            info = LauncherAppsCompat.getInstance(mContext)
                    .resolveActivity(AppInfo.makeLaunchIntent(componentName), user);
        }
        entry = new CacheEntry();
        if (info == null) {
            // Falls back to the short class name as the title.
            entry.title = componentName.getShortClassName();
            entry.icon = getDefaultIcon();
            return entry;
        }
        entry.title = info.getLabel();
        entry.icon = Utilities.createIconBitmap(info.getIcon(mIconDpi), mContext);
        if (mThemeLoader != null) {
            // The theme's icon is chosen from the plain icon, the package and the component, and
            // drawn at the launcher's icon size.
            entry.icon = Utilities.createIconBitmap(mThemeLoader.resolveIcon(mContext,
                    new BitmapDrawable(mContext.getResources(), entry.icon), componentName.getPackageName(), componentName), mContext);
        }
        // With an icon shape chosen in the settings, the icon is cut to it.
        IconShape shape = Utils.AppUtils.getIconShape(mContext);
        if (shape != IconShape.NONE) {
            // Drawn at the icon's own density and width.
            Bitmap shaped = new IconShapeRenderer2(mContext, entry.icon.getDensity(), entry.icon.getWidth()).createShapedIcon(
                    componentName.getPackageName(), componentName.getClassName(), entry.icon, shape,
                    new IconCallback(), 1f, 0);
            // If no shape can be drawn, the unshaped icon stays.
            if (shaped != null) {
                entry.icon = shaped;
            }
        }
        mCache.put(key, entry);
        return entry;
    }

    private Bitmap getDefaultIcon() {
        // Built once and shared by every entry that needs it.
        if (mDefaultIcon == null) {
            mDefaultIcon = Utilities.createIconBitmap(mContext.getPackageManager().getDefaultActivityIcon(), mContext);
        }
        return mDefaultIcon;
    }
}
