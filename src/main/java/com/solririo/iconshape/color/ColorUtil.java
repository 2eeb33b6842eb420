/*
 * Chooses a text colour from a bitmap's swatches that stays readable on a fixed light or dark
 * background. findContrastColor walks the swatch list once, filtering each swatch with
 * isNeutralHsl or isNearBlack and ranking candidates with getPriority. It then lightens or darkens
 * the winner in LAB space until its contrast with the same background passes 4.5. Every method is
 * static and the class keeps no state.
 */
package com.solririo.iconshape.color;

import android.graphics.Color;

import java.util.List;

import com.solririo.iconshape.colorspace.ColorLab;
import common.outline.shared.util.StrUtils;

public class ColorUtil {

    // Picks the swatch color that reads best on the light (textBg) or dark background,
    // then bisects its first LAB component until the contrast ratio against that background exceeds 4.5.
    public static int findContrastColor(BitmapColor colors, boolean textBg) {
        // An empty list leaves textSwatch null and falls through to the fixed fallback colour.
        List<Swatch> swatches = colors.getSwatches();
        int background;
        if (textBg) {
            background = 0xFFf7f7f7;
        } else {
            background = 0xFF303030;
        }
        Swatch textSwatch = null;
        for (Swatch swatch : swatches) {
            if (textBg) {
                float[] hsl = swatch.getHsl();
                if (!isNeutralHsl(hsl)) {
                    if (textSwatch == null) {
                        textSwatch = swatch;
                    } else {
                        boolean blackText = isNearBlack(textSwatch.getHsl());
                        boolean compNearBlack = isNearBlack(hsl);
                        boolean compSaturated = getPriority(textSwatch) < getPriority(swatch);
                        // Take the candidate when it ranks higher and does not trade a coloured
                        // pick for a near-black one, or when the current pick is near black and
                        // the candidate is not; e.g. current near black with priority 100,
                        // candidate coloured with priority 50 gives a replacement.
                        if ((compSaturated && (!compNearBlack || blackText)) || (blackText && !compNearBlack)) {
                            textSwatch = swatch;
                        }
                    }
                }
            } else {
                int fg = swatch.getRgb();
                if (Color.alpha(background) != 255) {
                    throw new IllegalArgumentException("background can not be translucent");
                }
                if (Color.alpha(fg) < 255) {
                    // Composites the translucent swatch over the background so luminance is
                    // measured on the colour actually shown; composite alpha is fa + ba(1 − fa),
                    // so fa 0.5 over an opaque background gives 0.5 + 1 × 0.5 = 1.
                    float bgAlpha = (float) Color.alpha(background) / 255f;
                    float fgAlpha = (float) Color.alpha(fg) / 255f;
                    float a = fgAlpha + bgAlpha * (1.0f - fgAlpha);
                    float r = StrUtils.multiplyAdd(Color.red(background), bgAlpha, 1.0f - fgAlpha, Color.red(fg) * fgAlpha);
                    float g = StrUtils.multiplyAdd(Color.green(background), bgAlpha, 1.0f - fgAlpha, Color.green(fg) * fgAlpha);
                    float b = StrUtils.multiplyAdd(bgAlpha, Color.blue(background), 1.0f - fgAlpha, fgAlpha * Color.blue(fg));
                    fg = Color.argb((int) (a * 255f), (int) r, (int) g, (int) b);
                }
                // The +0.05 terms and the max/min division give a contrast ratio that does not
                // depend on which colour is lighter; only swatches above 2.2 can be chosen on the
                // dark background.
                double blu = Utils.AppUtils.relativeLuminance(fg) + 0.05;
                double bgLum = Utils.AppUtils.relativeLuminance(background) + 0.05;
                if (Math.max(blu, bgLum) / Math.min(blu, bgLum) > 2.2f) {
                    if (textSwatch == null) {
                        textSwatch = swatch;
                    } else {
                        float[] hsl = swatch.getHsl();
                        // The dark branch applies the same replacement rule as above, but uses
                        // isNeutralHsl where the light branch uses isNearBlack.
                        boolean blackText = isNeutralHsl(textSwatch.getHsl());
                        boolean compNearBlack = isNeutralHsl(hsl);
                        boolean compSaturated = getPriority(textSwatch) < getPriority(swatch);
                        if ((compSaturated && (!compNearBlack || blackText)) || (blackText && !compNearBlack)) {
                            textSwatch = swatch;
                        }
                    }
                }
            }
        }
        if (textSwatch != null) {
            int fg = textSwatch.getRgb();
            int bg;
            if (textBg) {
                bg = 0xFFf7f7f7;
            } else {
                bg = 0xFF303030;
            }
            double fgBgRatio = ColorLab.calculateContrast(fg, bg);
            if (fgBgRatio < 4.5) {
                double[] fgHsl = new double[3];
                ColorLab.colorToLab(fg, fgHsl);
                // The search runs from the colour's own lightness toward white (L 100) when white
                // contrasts more with the background, or toward black (L 0) otherwise.
                boolean whiteLightestCntrst = ColorLab.calculateContrast(0xFFFFFFFF, bg) > ColorLab.calculateContrast(0xFF000000, bg);
                double fgLum = fgHsl[0];
                double lightestLum = whiteLightestCntrst ? 100 : 0;
                double fgSat = fgHsl[1];
                double fgHue = fgHsl[2];
                // Each step halves the gap between the colour's own lightness and the bound; at
                // most 15 steps, and the loop ends early once the gap is 0.00001 or less.
                for (int i = 0; i < 15 && !(Math.abs(lightestLum - fgLum) <= 0.00001); i++) {
                    double midLum = (fgLum + lightestLum) / 2.0f;
                    double contrastRatio = ColorLab.calculateContrast(ColorLab.labToColor(midLum, fgSat, fgHue), bg);
                    // lightestLum only moves to a midpoint that passed 4.5, so the returned
                    // lightness is the passing value nearest the original; e.g. 50 toward 100
                    // tries 75 first, keeping 75 if it passes or else searching 75–100.
                    if (contrastRatio > 4.5) {
                        lightestLum = midLum;
                    } else {
                        fgLum = midLum;
                    }
                }
                fg = ColorLab.labToColor(lightestLum, fgSat, fgHue);
            }
            return fg;
        } else {
            // Used when no swatch passes the filters.
            return textBg ? 0xFF263238 : 0xFFf7f7f7;
        }
    }

    /**
     * True only when saturation is below 0.25 and lightness is at least 0.75, i.e. pale,
     * washed-out colours.
     */
    private static final boolean isNeutralHsl(float[] hsl) {
        final float SATURATION_MIN = 0.25f;
        final float LUMINANCE_MIN = 0.75f;
        return !(hsl[1] >= SATURATION_MIN) && !(hsl[2] < LUMINANCE_MIN);
    }

    /**
     * Returns the swatch population, cut to 80% (rounded) for saturated hues of 43–45 at mid
     * lightness; e.g. 1000 pixels score 800.
     */
    public static final int getPriority(Swatch swatch) {
        float[] hsl = swatch.getHsl();
        int vibPop;
        if (Utils.AppUtils.isInRange(hsl[0], 43f, 45f) && Utils.AppUtils.isInRange(hsl[1], 0.9f, 1.0f)
                && Utils.AppUtils.isInRange(hsl[2], 0.55f, 0.65f)) {
            vibPop = Utils.AppUtils.roundToInt(swatch.getPopulation() * 0.8f);
        } else {
            vibPop = swatch.getPopulation();
        }
        return vibPop;
    }

    /**
     * True when lightness is at most 0.25 and saturation × lightness is at most 0.04.
     */
    private static final boolean isNearBlack(float[] hsl) {
        float LUM_MAX = 0.25f;
        return !(hsl[2] > LUM_MAX) && !(hsl[1] * hsl[2] > 0.04);
    }

}
