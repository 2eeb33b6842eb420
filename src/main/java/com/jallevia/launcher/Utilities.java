package com.jallevia.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import java.io.File;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class Utilities {
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean ATLEAST_JB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAST_Q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    // This build is neither the iOS-style nor the OS14-style variant.
    public static final boolean IS_IOS_LAUNCHER = false;
    public static final boolean IS_OS14_LAUNCHER = false;

    private Utilities() {
    }

    /**
     * Draws the drawable into a new square bitmap of the system's app icon size, centred and
     * keeping its aspect ratio.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        int width = size;
        int height = size;
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();
        // A drawable with no intrinsic size, which reports -1, fills the whole square.
        if (sourceWidth > 0 && sourceHeight > 0) {
            // 200×100 at size 48: ratio 2, height 24, width 48, so left 0 and top 12.
            float ratio = (float) sourceWidth / sourceHeight;
            if (sourceWidth > sourceHeight) {
                height = (int) (width / ratio);
            } else if (sourceHeight > sourceWidth) {
                width = (int) (height * ratio);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (size - width) / 2;
        int top = (size - height) / 2;
        // The old bounds are put back after drawing, as the drawable may be drawn elsewhere with
        // them.
        Rect oldBounds = new Rect(icon.getBounds());
        icon.setBounds(left, top, left + width, top + height);
        icon.draw(canvas);
        icon.setBounds(oldBounds);
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return bitmap;
    }

    /** Starts the activity for a result; when no app can take the intent, a toast says so. */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Colours the numbers of the picker: the wheel and the selected value. */
    public static void setNumberPickerTextColor(NumberPicker picker, int color) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            // The selected value is shown in the picker's EditText child.
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        // NumberPicker.setTextColor exists only from API 29. It colours the wheel numbers, which
        // the loop above cannot reach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        }
        picker.invalidate();
    }

    /** The animation of the move from the activity to the settings screen: a cross-fade. */
    public static void applySettingTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    /** The size in px of an app icon, scaled by how many icons the caller puts in one slot. */
    public static int getIconSize(Context context, int iconsPerSlot) {
        // A 96 px icon with 4 per slot gives 24 px. Zero or negative counts are treated as 1.
        return context.getResources().getDimensionPixelSize(R.dimen.app_icon_size) / Math.max(1, iconsPerSlot);
    }

    private static String sLabelFontName;
    private static Typeface sLabelFont;

    /**
     * The font the settings picked for the labels: a font file, or a font in another package's
     * assets ("package/fonts/file"); null for the default font or one that cannot be read.
     */
    public static Typeface getLabelTypeface(Context context) {
        String name = SettingData.getThemeSelectFont(context);
        // Cached by name: a font is loaded again only when the setting changes. A name that failed
        // stays null without a retry. The name must not be null.
        if (!name.equals(sLabelFontName)) {
            sLabelFontName = name;
            sLabelFont = null;
            try {
                // An existing file path is tried first. Otherwise "pkg/fonts/a.ttf" gives package
                // "pkg" and asset "fonts/a.ttf"; a name with no slash gives null.
                if (new File(name).isFile()) {
                    sLabelFont = Typeface.createFromFile(name);
                } else if (name.contains("/")) {
                    int slash = name.indexOf('/');
                    sLabelFont = Typeface.createFromAsset(context.createPackageContext(name.substring(0, slash), 0).getAssets(),
                            name.substring(slash + 1));
                }
            } catch (RuntimeException | PackageManager.NameNotFoundException e) {
                // the default font
            }
        }
        return sLabelFont;
    }

    public static boolean isLiveWallpaper(Context context) {
        // getWallpaperInfo is non-null only for a live wallpaper.
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }
}
