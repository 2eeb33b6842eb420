package com.liblauncher.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Colour samples of bitmaps. */
public class BitmapSampler {

    /**
     * The mean colour, opaque, of the visible pixels met every step px across and down; black
     * when none is visible.
     */
    public static int averageColor(Bitmap bitmap, int step) {
        // Sums are kept as long so big bitmaps cannot overflow them. step must be at least 1, or
        // the loops never advance.
        long red = 0;
        long green = 0;
        long blue = 0;
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) != 0) {
                    red += Color.red(pixel);
                    green += Color.green(pixel);
                    blue += Color.blue(pixel);
                    n++;
                }
            }
        }
        if (n == 0) {
            return Color.BLACK;
        }
        // Integer division rounds each mean channel down.
        return Color.rgb((int) (red / n), (int) (green / n), (int) (blue / n));
    }
}
