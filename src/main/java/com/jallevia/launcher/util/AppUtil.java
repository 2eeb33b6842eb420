package com.jallevia.launcher.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** App-wide helpers: the prime state, the store, packages and the launcher's own intents. */
public class AppUtil {

    /** Action of the intents for the launcher's own actions; the action key is in EXTRA_KEY. */
    public static final String ACTION_LAUNCHER_ACTION = "com.model.x.launcher.ACTION_LAUNCHER_ACTION";
    public static final String EXTRA_KEY = "launcher_action_key";

    /**
     * True for a prime user: a one-time purchase or a running subscription, as the billing flow
     * stored them (BillingUtils.setPurchased / setSubscribed).
     */
    public static boolean isFeatureUnlock(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Either flag alone unlocks. Both read false when the billing flow has stored nothing.
        return prefs.getBoolean("is_purchased", false) || prefs.getBoolean("is_subscribed", false);
    }

    /** Prime removes the ads, so this is the prime state. */
    public static boolean isPrimeAdRemove(Context context) {
        return isFeatureUnlock(context);
    }

    /**
     * Run on the activity that opens the settings screen, before it starts it (the three
     * LauncherSetting.startLauncherSetting forms). The tree gives this step no content: nothing
     * that runs before or after it reads anything it could set.
     */
    public static void prepareStartSetting(Activity activity) {
    }

    /** Opens the package's page in the Play Store app, or on the web when the app is missing. */
    public static void gotoGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Bound to the Play Store package so the market link opens nowhere else. When that app is
        // missing, startActivity throws and the web page is tried.
        intent.setPackage("com.android.vending");
        // Needed when the context is not an activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no browser is installed either, nothing opens and no error reaches the caller.
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * An intent for one of the launcher's own actions ("launcher_setting", "theme", "battery",
     * "hide_app"...), kept by a shortcut and run by the launcher: action
     * {@link #ACTION_LAUNCHER_ACTION} in the given package, with the key in {@link #EXTRA_KEY}.
     */
    public static Intent getIntent(String packageName, String key) {
        Intent intent = new Intent(ACTION_LAUNCHER_ACTION);
        // Limited to the given package, so only that app receives the action.
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_KEY, key);
        return intent;
    }

    /** The same intent as {@link #getIntent(String, String)}. */
    public static Intent getIntentURI(String packageName, String key) {
        return getIntent(packageName, key);
    }

    public static Intent getGalleryIntent(PackageManager pm) {
        return getDefaultAppIntent(pm, new Intent(Intent.ACTION_VIEW).setType("image/*"));
    }

    public static Intent getCalenderIntent(PackageManager pm) {
        return getDefaultAppIntent(pm, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    }

    public static Intent getCameraIntent(PackageManager pm) {
        return getDefaultAppIntent(pm, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public static Intent getEmailIntent(PackageManager pm) {
        return getDefaultAppIntent(pm, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL));
    }

    public static Intent getMusicIntent(PackageManager pm) {
        return getDefaultAppIntent(pm, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC));
    }

    /** The launch intent of the Play Store app. */
    public static Intent getGPIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage("com.android.vending");
        return intent;
    }

    /**
     * The launch intent of the app that handles the given intent, or null when none does. When
     * several apps do and none is the default, the first one is taken.
     */
    private static Intent getDefaultAppIntent(PackageManager pm, Intent intent) {
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY keeps to activities that accept implicit intents.
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            // "android" is the system chooser: no default; take the first app instead
            List<ResolveInfo> all = pm.queryIntentActivities(intent, 0);
            // When no app handles the intent, info stays null and the method returns null.
            info = all.isEmpty() ? null : all.get(0);
        }
        if (info == null || info.activityInfo == null) {
            return null;
        }
        // Returns the app's own launch intent, not the matched activity. This is null when the app
        // has no launcher entry.
        return pm.getLaunchIntentForPackage(info.activityInfo.packageName);
    }

    public static boolean isInstalledPackage(Context context, String packageName) {
        try {
            // NameNotFoundException means the package is not installed for this user.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks the system to uninstall the package; the user confirms. */
    public static void uninstalledApp(Context context, String packageName) {
        // The "package:" URI names the app to remove.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Sets the drawable resId of the given resources (e.g. a theme package's) as the wallpaper. */
    public static void setWallpaperByResId(Context context, Resources resources, int resId) {
        InputStream in = null;
        try {
            in = resources.openRawResource(resId);
            // Any failure, such as a missing resource or a refused wallpaper change, is caught
            // below. The stream is closed either way.
            WallpaperManager.getInstance(context).setStream(in);
        } catch (Exception e) {
            // the wallpaper stays as it was
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the own package info cannot be read.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is returned when the own package info cannot be read.
            return "";
        }
    }

    /**
     * True for a user who had an earlier version and runs this one for the first time: the app
     * was updated over an install, and the version recorded in key_primary_version is another.
     */
    public static boolean isOldUser(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // When nothing is recorded, -1 differs from any normal version code, so an updated
            // install counts as old until its version is recorded.
            int recorded = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_primary_version", -1);
            // A fresh install has equal install and update times, so it never counts as an old
            // user.
            return info.firstInstallTime != info.lastUpdateTime && recorded != info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
