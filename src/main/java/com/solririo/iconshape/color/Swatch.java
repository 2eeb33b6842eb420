package com.solririo.iconshape.color;

import androidx.core.graphics.ColorUtils;

/** One of the main colours of a bitmap, with the number of pixels it stands for. */
public class Swatch {
    private final int rgb;
    private final int population;

    public Swatch(int rgb, int population) {
        this.rgb = rgb;
        this.population = population;
    }

    public int getRgb() {
        return rgb;
    }

    public int getPopulation() {
        return population;
    }

    /** Hue in degrees (0..360), saturation and lightness (0..1). */
    public float[] getHsl() {
        // A new array on every call, so a caller may change it without touching the swatch.
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(rgb, hsl);
        return hsl;
    }
}
