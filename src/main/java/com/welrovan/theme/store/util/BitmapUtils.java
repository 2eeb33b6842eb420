package com.welrovan.theme.store.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;

import java.io.File;
import java.io.IOException;

/**
 * Platform-level flags and small helpers of the store.
 */
public class BitmapUtils {
    /**
     * Each flag is fixed once, from the running platform's API level, when the class loads.
     */
    public static final boolean ATLEAST_JB_MR1 = Build.VERSION.SDK_INT >= 17;
    public static final boolean SUPPORTS_DENSITY_DRAWABLE = Build.VERSION.SDK_INT >= 15;
    public static final boolean SUPPORTS_LAUNCHER_APPS = Build.VERSION.SDK_INT >= 21;
    /** From KitKat on, an EXTERNAL_APPLICATIONS broadcast without EXTRA_REPLACING is not a replace. */
    public static final boolean EXTERNAL_REPLACING_DEFAULT_OFF = Build.VERSION.SDK_INT >= 19;
    public static final boolean supportsPathInterpolator = Build.VERSION.SDK_INT >= 21;
    public static final boolean supportsPostOnAnimation = Build.VERSION.SDK_INT >= 16;
    /** Storage is a runtime permission from Marshmallow on, so the store asks for it there. */
    public static final boolean storageRequestEnabled = Build.VERSION.SDK_INT >= 23;
    /**
     * Holds the same value as storageRequestEnabled, so both switch on together at API 23.
     */
    public static final boolean storageReceiverEnabled = storageRequestEnabled;
    /** Adaptive icons came with Oreo; from there on IconThemeLoader fits masked icons to a shape. */
    public static final boolean shapeAdaptEnabled = Build.VERSION.SDK_INT >= 26;
    /** Marshmallow on: the wallpaper detail header follows its list's scrolling. */
    public static final boolean enableScrollListener = Build.VERSION.SDK_INT >= 23;

    /**
     * Separate lock-screen wallpapers came with Nougat (API 24).
     */
    public static boolean supportsLockScreenWallpaper() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean supportsWallpaperStreamOptions() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * Rounded to the nearest pixel. For example, 48dp at density 2.0 is 96px, and 0.3dp at density
     * 1.0 rounds to 0.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; no network is then reported.
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no network is active.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 checks presence only. A missing package throws NameNotFoundException, which
            // becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** Asks the system to uninstall the package. */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // Needed because context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void uninstallPackage(Context context, String packageName) {
        uninstallApp(context, packageName);
    }

    /** Builds of this launcher for the S8 look carry "s8" in their package name. */
    public static boolean isS8Launcher(Context context) {
        return context.getPackageName().contains("s8");
    }

    public static boolean useS8Themes(Context context) {
        return isS8Launcher(context);
    }

    /** Sets the wallpaper from a drawable of the given (theme package's) resources. */
    public static void setWallpaperFromResource(Context context, Resources res, int resId) {
        try {
            // An IOException is only logged; the caller is not told that the wallpaper was not
            // set.
            WallpaperManager.getInstance(context).setStream(res.openRawResource(resId));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The drawable drawn at its intrinsic size into a new bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        // The drawable's own bitmap is returned as is, not copied, so changing it changes what the
        // drawable shows.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, such as a plain colour. Math.max turns
        // that into 1x1, since createBitmap rejects sizes of 0 or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay set on the drawable after this returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap createBitmap(Drawable drawable, Activity activity) {
        return drawableToBitmap(drawable, activity);
    }

    /**
     * The drawable of a downloaded theme: the file name + ".png" in the theme's folder
     * (FileUtils.themeDir + themeKey); else the drawable of that name in the installed icon pack
     * whose package is themeKey; null when neither has it.
     */
    public static Drawable loadThemeDrawable(String name, String themeKey) {
        // themeDir and themeKey are joined with no separator, because themeDir ends with '/' (see
        // FileUtils).
        File file = new File(FileUtils.themeDir + themeKey, name + ".png");
        if (!file.exists()) {
            // an installed icon pack (its package name is the key) keeps its drawables in its resources
            try {
                // Throws NameNotFoundException when no package named themeKey is installed, and
                // that gives null.
                Resources res = com.jallevia.launcher.LauncherApplication.getContext().getPackageManager()
                        .getResourcesForApplication(themeKey);
                int id = res.getIdentifier(name, "drawable", themeKey);
                // getIdentifier returns 0 for a name the pack does not have.
                return id == 0 ? null : res.getDrawable(id, null);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // decodeFile returns null for a file it cannot decode, and so does this method.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /** [0]: the share of the icon's pixels that are opaque; 1 when the icon fills its whole square. */
    public static float[] analyzeIconFill(Bitmap icon) {
        int width = icon.getWidth();
        int height = icon.getHeight();
        int[] pixels = new int[width * height];
        icon.getPixels(pixels, 0, width, 0, 0, width, height);
        int opaque = 0;
        for (int pixel : pixels) {
            // Only fully opaque pixels count. For example, a 10x10 icon with 64 opaque pixels
            // gives 0.64.
            if (Color.alpha(pixel) == 255) {
                opaque++;
            }
        }
        // A bitmap with no pixels gives 0 rather than a division by zero.
        return new float[]{pixels.length == 0 ? 0f : opaque * 1f / pixels.length};
    }

    /**
     * [0]: 1 when the icon has a visible pixel, else 0; [1]: the share of the square its visible
     * bounds take; [2]: the share of opaque pixels, as analyzeIconFill; [3]: the icon's colour
     * (ColorUtils' dominant one, else its bright one), as a float.
     */
    public static float[] analyzeIcon(Bitmap icon) {
        // Measured on the full-size bitmap; unlike RectDetector.detectBounds, it is not scaled
        // down first.
        Rect bounds = RectDetector.getBoundsOfVisible(icon);
        float area = icon.getWidth() * icon.getHeight();
        int dominant = ColorUtils.getDominantColor(icon);
        int color = dominant == ColorUtils.NO_DOMINANT_COLOR ? ColorUtils.getBrightColor(icon) : dominant;
        // Example for [1]: a 100x100 icon whose visible bounds are 80x60 gives 4800 / 10000 =
        // 0.48. [3] holds the colour int converted to float.
        return new float[]{bounds.isEmpty() ? 0f : 1f, area == 0 ? 0f : bounds.width() * bounds.height() / area,
                analyzeIconFill(icon)[0], color};
    }
}
