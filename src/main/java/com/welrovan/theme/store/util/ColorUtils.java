package com.welrovan.theme.store.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The colours IconThemeLoader tints theme backs and picks colour layers by.
 */
public class ColorUtils {
    /** What getDominantColor returns when the bitmap has no coloured pixel. */
    public static final int NO_DOMINANT_COLOR = 0xFF123456;

    /** Pixels at or below this alpha are not counted. */
    private static final int MIN_ALPHA = 128;
    /** The bitmap is sampled on a grid of about this many pixels per side. */
    private static final int SAMPLES = 48;
    private static final int HUE_BUCKETS = 12;

    /**
     * The mean colour of the hue band (one of 12 of 30 degrees) that holds the most visible,
     * coloured pixels; greys, near-black and near-white pixels are not counted. It is
     * NO_DOMINANT_COLOR when no pixel is counted.
     */
    public static int getDominantColor(Bitmap bitmap) {
        int[] counts = new int[HUE_BUCKETS];
        long[] reds = new long[HUE_BUCKETS];
        long[] greens = new long[HUE_BUCKETS];
        long[] blues = new long[HUE_BUCKETS];
        float[] hsv = new float[3];
        // Sampling step. A 192px-wide bitmap gives 192 / 48 = 4, so every 4th pixel of every 4th
        // row is read; bitmaps up to 95px give step 1 and are read whole.
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / SAMPLES);
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) <= MIN_ALPHA) {
                    continue;
                }
                Color.colorToHSV(pixel, hsv);
                if (hsv[1] < 0.2f || hsv[2] < 0.2f) {
                    continue;
                }
                // Hue lies in [0, 360), and the modulo keeps a hue that rounds up to 360 in band
                // 0. For example, hue 75 gives 75 / 30 = band 2.
                int bucket = ((int) (hsv[0] / (360f / HUE_BUCKETS))) % HUE_BUCKETS;
                counts[bucket]++;
                reds[bucket] += Color.red(pixel);
                greens[bucket] += Color.green(pixel);
                blues[bucket] += Color.blue(pixel);
            }
        }
        int best = -1;
        for (int i = 0; i < HUE_BUCKETS; i++) {
            // A strict > keeps the lower band when two bands have the same count.
            if (counts[i] > 0 && (best < 0 || counts[i] > counts[best])) {
                best = i;
            }
        }
        if (best < 0) {
            return NO_DOMINANT_COLOR;
        }
        // Mean of each channel in the winning band, by integer division, with alpha 255.
        return Color.rgb((int) (reds[best] / counts[best]), (int) (greens[best] / counts[best]),
                (int) (blues[best] / counts[best]));
    }

    /**
     * The opaque colour of the brightest visible pixel (highest HSV value, then lowest
     * saturation); white when the bitmap has no visible pixel.
     */
    public static int getBrightColor(Bitmap bitmap) {
        int bright = Color.WHITE;
        // Starts below any real HSV value (0 to 1), so the first visible pixel always replaces
        // white.
        float bestValue = -1f;
        float bestSaturation = 2f;
        float[] hsv = new float[3];
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / SAMPLES);
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) <= MIN_ALPHA) {
                    continue;
                }
                Color.colorToHSV(pixel, hsv);
                // On equal value the lower saturation wins, so white beats a saturated colour that
                // is just as bright.
                if (hsv[2] > bestValue || hsv[2] == bestValue && hsv[1] < bestSaturation) {
                    bestValue = hsv[2];
                    bestSaturation = hsv[1];
                    // Alpha is forced to 255, so the result is opaque even for a half-transparent
                    // pixel.
                    bright = pixel | 0xFF000000;
                }
            }
        }
        return bright;
    }
}
