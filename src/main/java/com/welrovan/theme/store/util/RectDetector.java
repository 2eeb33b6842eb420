package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Finds the visible part of an icon: the bounds of its pixels that are not (nearly) transparent.
 * A bitmap larger than getMaxSize() is measured scaled down to fit it, so the bounds are then in
 * the scaled coordinates.
 */
public class RectDetector {
    /** Pixels at or below this alpha count as transparent. */
    private static final int MIN_VISIBLE_ALPHA = 40;

    private static RectDetector instance;

    /**
     * For example, at density 3.0, 48dp is 144px, so maxSize is 288.
     */
    private final int maxSize;

    private RectDetector(Context context) {
        // Twice the 48dp icon that IconThemeLoader renders.
        maxSize = BitmapUtils.dpToPx(context, 48f) * 2;
    }

    /**
     * Uses the application context, so the singleton holds no Activity. The first caller's density
     * fixes maxSize.
     */
    public static synchronized RectDetector getInstance(Context context) {
        if (instance == null) {
            instance = new RectDetector(context.getApplicationContext());
        }
        return instance;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Element 0 is the bounds of the visible pixels; it is empty when the bitmap has none.
     */
    public Rect[] detectBounds(Bitmap bitmap) {
        Bitmap measured = bitmap;
        if (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize) {
            // The smaller ratio keeps the aspect. For example, 576x288 with maxSize 288 scales by
            // 0.5 to 288x144.
            float scale = Math.min(maxSize * 1f / bitmap.getWidth(), maxSize * 1f / bitmap.getHeight());
            // At least 1px per side, since createScaledBitmap rejects a size of 0.
            measured = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return new Rect[]{getBoundsOfVisible(measured)};
    }

    /** The bounds of the bitmap's visible pixels, empty when it has none. */
    static Rect getBoundsOfVisible(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) > MIN_VISIBLE_ALPHA) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right and bottom become exclusive (+1), as Rect expects; for example, one visible pixel
        // at (5,7) gives Rect(5,7,6,8). right < 0 means no visible pixel was found.
        return right < 0 ? new Rect() : new Rect(left, top, right + 1, bottom + 1);
    }
}
