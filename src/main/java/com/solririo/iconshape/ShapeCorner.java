package com.solririo.iconshape;

/** The corners of a shape: their size in px and how they are drawn. */
public class ShapeCorner {
    private final int size;
    private final CornerStyle style;

    /**
     * The size is in px, not in the 0..100 box of IconShape outlines.
     */
    public ShapeCorner(int size, CornerStyle style) {
        this.size = size;
        this.style = style;
    }
}
