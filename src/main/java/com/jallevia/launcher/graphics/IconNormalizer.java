package com.jallevia.launcher.graphics;

/**
 * Sizes of normalized icons.
 */
public class IconNormalizer {
    /** Part of the icon bounds, on each side, that a normalized icon's artwork fills. */
    public static final float S_ICON_RATIO = 0.92f;
}
