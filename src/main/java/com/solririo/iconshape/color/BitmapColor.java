package com.solririo.iconshape.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main colours of a bitmap: its visible pixels grouped by colour at 4 bits a channel, each
 * group a Swatch of the group's mean colour; the 16 largest groups are kept, largest first.
 */
public class BitmapColor {
    private static final int MAX_SWATCHES = 16;
    /** Bitmaps are sampled on a grid of about this many points a side. */
    private static final int SAMPLES = 112;

    private final List<Swatch> swatches;

    private BitmapColor(List<Swatch> swatches) {
        this.swatches = swatches;
    }

    public static BitmapColor sampleColor(Bitmap bitmap) {
        // There are 4096 groups, one for each combination of the top 4 bits of r, g and b.
        int[] count = new int[4096];
        long[] red = new long[4096];
        long[] green = new long[4096];
        long[] blue = new long[4096];
        // For example, a 448 px bitmap gives a step of 4.
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / SAMPLES);
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                // Pixels below alpha 128 are skipped, so a fully transparent bitmap yields no
                // swatches.
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                // For example, r 200, g 100, b 50 gives 12, 6, 3, which is group 12*256 + 6*16 + 3
                // = 3171.
                int group = (r >> 4) << 8 | (g >> 4) << 4 | (b >> 4);
                count[group]++;
                red[group] += r;
                green[group] += g;
                blue[group] += b;
            }
        }
        List<Swatch> swatches = new ArrayList<>();
        for (int group = 0; group < count.length; group++) {
            int n = count[group];
            if (n > 0) {
                swatches.add(new Swatch(Color.rgb((int) (red[group] / n), (int) (green[group] / n),
                        (int) (blue[group] / n)), n));
            }
        }
        // Subtracting counts cannot overflow, since populations are non-negative. The sort is
        // stable, so ties keep the lower group first.
        Collections.sort(swatches, (a, b) -> b.getPopulation() - a.getPopulation());
        return new BitmapColor(swatches.size() > MAX_SWATCHES
                ? new ArrayList<>(swatches.subList(0, MAX_SWATCHES)) : swatches);
    }

    public List<Swatch> getSwatches() {
        // The list itself is returned, not a copy.
        return swatches;
    }
}
