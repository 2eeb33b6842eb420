/*
 * Holds one array of attribute resource ids per styleable; an attribute's position in its array is
 * its index in a TypedArray obtained with that array.
 */
package com.welrovan.theme;

public final class R$styleable {
    public static final int[] CircleImageView = {0x7f030049, 0x7f03004a, 0x7f0301bf, 0x7f0301f2, 0x7f030218};
    public static final int[] RoundImageView = {0x7f03015b, 0x7f03015c, 0x7f030339, 0x7f0304a4};
    public static final int[] ThemeCustomDialog = {0x7f0303b8, 0x7f0303c3, 0x7f0303ea, 0x7f0303eb, 0x7f0303ec, 0x7f0303ed, 0x7f0303ef, 0x7f0303f0, 0x7f0303f1, 0x7f0303f3, 0x7f0303f5, 0x7f0303f6, 0x7f0303f7};
    public static final int[] ThemeItem = {0x7f0303e8};
    public static final int[] ThemeMaterialButton = {0x010100d4, 0x7f03033e, 0x7f03033f};
    public static final int[] ThemeSeekBar = {0x7f030000, 0x7f03033d};
    public static final int[] ThemeTextView = {0x7f030340, 0x7f030341, 0x7f030342, 0x7f030343, 0x7f030344, 0x7f030345};

    /**
     * Private so the holder is never instantiated; only its static arrays are used.
     */
    private R$styleable() {
    }
}
