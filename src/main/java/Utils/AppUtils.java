package Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import com.solririo.iconshape.IconShape;
import java.util.Collection;
import java.util.Map;

/**
 * Bitmap decoding for the store's theme screens, and the stored values of the control center.
 */
public class AppUtils {

    /** A string of the default preferences, such as the player chosen for the control center. */
    public static String getStoredString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    /** Whether eye protection follows its schedule (set by ToggleUtils.setOptionEnabled). */
    public static boolean isProtectionTimingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ToggleUtils.KEY_EYE_PROTECTION_TIMING, false);
    }

    /** The file decoded at full size, or null when it is missing, unreadable or too large. */
    public static Bitmap decodeFileSafe(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The file decoded at the largest power-of-two reduction that still covers width x height. */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels. The sample
        // size is chosen from them before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        // This must be reset, or the second decode would also return only the bounds and no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The drawable resource decoded as decodeSampledFile decodes a file; null when it is not found. */
    public static Bitmap decodeSampledResource(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * A box blur of the given radius, run across the rows and then down the columns; it writes
     * into the bitmap itself when canReuse is set and it is mutable, otherwise into a copy.
     */
    public static Bitmap fastBlur(Bitmap bitmap, int radius, boolean canReuse) {
        // The blur works on ARGB ints, so the copy is made as a mutable ARGB_8888 bitmap that
        // setPixels can write into.
        Bitmap out = canReuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        // Horizontal pass: w pixels per row, 1 apart, with rows w apart. The vertical pass below
        // runs h pixels per column, w apart, with columns 1 apart.
        blurLines(pixels, w, h, 1, w, radius);
        blurLines(pixels, h, w, w, 1, radius);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each of `lines` lines of `length` pixels (step apart) over 2*radius+1 neighbours. */
    private static void blurLines(int[] pixels, int length, int lines, int step, int lineStep, int radius) {
        // The line is copied out first, so each average reads unblurred values and not ones this
        // pass has already written.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends, so edge pixels average fewer neighbours. With
                // radius 2, i = 0 uses 3 pixels, and n counts them.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // >>> keeps alpha unsigned. >> would carry the sign bit of an opaque colour
                    // into the sum.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel average stays within 0..255, so the shifted channels never overlap.
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /**
     * The largest power of two that keeps both dimensions at or above the target, or 1 when either
     * target is 0 or less. Example: 4000x3000 for 1000x700. A sample of 2 gives 2000x1500 and 4
     * gives 1000x750, but 8 gives 500, below 1000, so the result is 4.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** The icon shape chosen in the default preferences (theme_icon_shape; "none" when unset). */
    public static IconShape getIconShape(Context context) {
        return getIconShapeByName(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("theme_icon_shape", "none"));
    }

    /** The shape of that name (IconShape.getName); NONE for an unknown name or null. */
    public static IconShape getIconShapeByName(String name) {
        for (IconShape shape : IconShape.values()) {
            // The constant's name is the receiver, so a null name never matches and falls through
            // to NONE.
            if (shape.getName().equals(name)) {
                return shape;
            }
        }
        return IconShape.NONE;
    }

    /** The name getIconShapeByName knows the shape by; "none" for null. */
    public static String getIconShapeName(IconShape shape) {
        // A null shape gives NONE's name, which getIconShapeByName maps back to NONE.
        return shape == null ? IconShape.NONE.getName() : shape.getName();
    }

    /** The application's context, for the icon shape code that is handed none (set by LauncherApplication). */
    public static Context appContext;

    /** The nearest int, halves rounded up. */
    public static int roundToInt(float value) {
        // Halves go toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

    /** The value brought into min..max. */
    public static int clampWithBounds(int value, int min, int max) {
        // When min is greater than max, the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    /** Whether min <= value <= max. */
    public static boolean isInRange(float value, float min, float max) {
        return value >= min && value <= max;
    }

    /** The WCAG relative luminance of the colour, 0 for black to 1 for white. */
    public static double relativeLuminance(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color);
    }

    public static boolean isNotEmptyCollection(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /** Logs the analytics event; a failure of the analytics service is ignored. */
    public static void reportEventQuietly(Context context, String event) {
        try {
            // Throwable is caught, so even an Error from the analytics code never reaches the
            // caller.
            app.util.AppUtils.logEvent(context, event);
        } catch (Throwable ignored) {
        }
    }

    /** Dark status bar icons, for the store's light bar colour. */
    public static void setStatusBarDarkMode(android.app.Activity activity) {
        // The light status bar flag exists only from API 23. Older versions leave the bar as it
        // is.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            android.view.View decor = activity.getWindow().getDecorView();
            // The flag is or-ed into the current flags, so other system UI flags stay set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return com.tortadex.effects.ImageUtils.hasStoragePermission(context);
    }

    public static void requestStoragePermission(android.app.Activity activity, int requestCode) {
        com.tortadex.effects.ImageUtils.requestStoragePermission(activity, requestCode);
    }

    /**
     * The input method manager keeps the last focused views of a window; a view of the destroyed
     * context still held there is dropped, so the activity can be collected.
     */
    public static void fixInputMethodLeak(Context context) {
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service there is nothing to clear.
        if (imm == null) {
            return;
        }
        // Each field is tried on its own, so one missing on a platform version does not stop the
        // others.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                java.lang.reflect.Field field = android.view.inputmethod.InputMethodManager.class.getDeclaredField(name);
                // These fields are private to the framework class.
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views of this context are cleared. A view belonging to another window stays
                // where it is.
                if (value instanceof android.view.View && ((android.view.View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // Not present in this platform version.
            }
        }
    }
}
