package com.jallevia.launcher.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a blurred copy of the current wallpaper, fitted to the screen and scaled down, that the
 * BlurDrawables draw behind their views. updateAsync rebuilds it off the main thread; the
 * listeners are told on the main thread once the new copy is in place.
 */
public class BlurWallpaperProvider {

    /** Told on the main thread after the blurred wallpaper has changed. */
    public interface Listener {
        void onWallpaperChanged();
    }

    /** The blurred copy is this many times smaller than the screen on each side. */
    static final int DOWNSCALE = 8;
    /** Box radius in pixels of the scaled-down copy; BLUR_PASSES boxes come close to a Gaussian. */
    static final int BLUR_RADIUS = 4;
    static final int BLUR_PASSES = 3;

    /**
     * One copy of the blur is shared by every drawable in the process.
     */
    private static BlurWallpaperProvider sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs the updates one at a time in request order, so the latest request's result
     * is posted last.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Only touched from the main thread; the notify loop runs there too.
     */
    private final ArrayList<Listener> mListeners = new ArrayList<>();
    private Bitmap mWallpaper;
    private boolean mLightWallpaper;

    private BlurWallpaperProvider(Context context) {
        // The application context, so the shared instance holds on to no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized BlurWallpaperProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BlurWallpaperProvider(context);
        }
        return sInstance;
    }

    /** The blurred, scaled-down wallpaper, or null until the first update has finished. */
    public Bitmap getWallpaper() {
        return mWallpaper;
    }

    /** Whether the blurred wallpaper is light on average, so that content over it is drawn dark. */
    public boolean isLightWallpaper() {
        return mLightWallpaper;
    }

    public void addListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /** Blurs the current wallpaper on a worker thread and then notifies the listeners. */
    public void updateAsync() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = createBlurredWallpaper();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both fields are written only on the main thread, where draw reads them.
                        mWallpaper = blurred;
                        // With no bitmap the wallpaper counts as dark.
                        mLightWallpaper = blurred != null && isLight(blurred);
                        // Iterates over a copy so that a listener may remove itself while being
                        // told.
                        for (Listener listener : new ArrayList<>(mListeners)) {
                            listener.onWallpaperChanged();
                        }
                    }
                });
            }
        });
    }

    private Bitmap createBlurredWallpaper() {
        Drawable wallpaper;
        try {
            wallpaper = WallpaperManager.getInstance(mContext).getDrawable();
        } catch (SecurityException e) {
            // reading the wallpaper needs the storage permission on some platform levels
            return null;
        }
        if (wallpaper == null) {
            // The listeners are still told, with a null wallpaper.
            return null;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // 1080 x 2340 gives 135 x 292. max(1, …) keeps the bitmap non-empty on tiny screens.
        int width = Math.max(1, dm.widthPixels / DOWNSCALE);
        int height = Math.max(1, dm.heightPixels / DOWNSCALE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fill the screen with the wallpaper, centred and cropped, drawn straight at the small size.
        int iw = wallpaper.getIntrinsicWidth() > 0 ? wallpaper.getIntrinsicWidth() : width;
        int ih = wallpaper.getIntrinsicHeight() > 0 ? wallpaper.getIntrinsicHeight() : height;
        // The larger factor covers both sides and crops the other. A 1000 x 1000 wallpaper into
        // 135 x 292 gets scale 0.292 and 292 x 292, at left (135 - 292) / 2 = -78.
        float scale = Math.max(width / (float) iw, height / (float) ih);
        int dw = Math.round(iw * scale);
        int dh = Math.round(ih * scale);
        int left = (width - dw) / 2;
        int top = (height - dh) / 2;
        wallpaper.setBounds(left, top, left + dw, top + dh);
        wallpaper.draw(new Canvas(bitmap));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // boxBlur writes transposed, so each pair blurs rows then columns and leaves pixels back
        // in width x height order.
        for (int i = 0; i < BLUR_PASSES; i++) {
            boxBlur(pixels, buffer, width, height, BLUR_RADIUS);
            boxBlur(buffer, pixels, height, width, BLUR_RADIUS);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each row of src over 2 * radius + 1 pixels, edges repeated, and writes the result
     * transposed into dst, so that a second call with width and height swapped blurs the columns
     * and turns the image back.
     */
    static void boxBlur(int[] src, int[] dst, int width, int height, int radius) {
        // Radius 4 gives a 9-pixel window. The sums stay within int, at most 255 * size per
        // channel.
        int size = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window is centred on x 0 with indices clamped, so with radius 4 the edge
            // pixel counts 5 times.
            for (int i = -radius; i <= radius; i++) {
                int c = src[row + Math.min(width - 1, Math.max(0, i))];
                // An unsigned shift for alpha keeps the top bit from sign-extending; the other
                // channels are masked.
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                // Truncating division. The row's pixel x lands at column y of row x in the
                // transposed output.
                dst[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                // Slides the window: drops x - radius and takes in x + radius + 1, both clamped to
                // the row.
                int out = src[row + Math.max(0, x - radius)];
                int in = src[row + Math.min(width - 1, x + radius + 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static boolean isLight(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int c : pixels) {
            // Luma weights 0.299, 0.587 and 0.114 in thousandths, giving 0 to 255 per pixel; alpha
            // is ignored.
            sum += (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
        }
        // Light when the mean is above 128. pixels is never empty, because the blurred bitmap is
        // at least 1 x 1.
        return sum / pixels.length > 128;
    }
}
