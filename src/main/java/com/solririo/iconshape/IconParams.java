package com.solririo.iconshape;

/**
 * What IconShapeRenderer2.measureIcon found out about an icon.
 */
public class IconParams {
    private final IconShape shapeInfo;

    public IconParams(IconShape shapeInfo) {
        this.shapeInfo = shapeInfo;
    }

    /** The shape the icon already has: SQUARE, ROUND or NONE. */
    public IconShape getShapeInfo() {
        return shapeInfo;
    }
}
