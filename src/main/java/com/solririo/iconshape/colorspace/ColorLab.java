package com.solririo.iconshape.colorspace;

import androidx.core.graphics.ColorUtils;

/** Colours in CIE L*a*b* and their contrast ratio, as androidx's ColorUtils works them out. */
public class ColorLab {

    /** The WCAG contrast ratio of an opaque background and a colour over it, 1..21. */
    public static double calculateContrast(int foreground, int background) {
        // Throws IllegalArgumentException when background is not fully opaque; a translucent
        // foreground is first blended over it.
        return ColorUtils.calculateContrast(foreground, background);
    }

    /** Puts L (0..100), a and b of the colour into outLab. */
    public static void colorToLab(int color, double[] outLab) {
        // outLab must have length 3.
        ColorUtils.colorToLAB(color, outLab);
    }

    public static int labToColor(double l, double a, double b) {
        return ColorUtils.LABToColor(l, a, b);
    }
}
