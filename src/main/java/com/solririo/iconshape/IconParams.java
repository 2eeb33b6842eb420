package com.solririo.iconshape;

/**
 * What IconShapeRenderer2.measureIcon found out about an icon, and how IconShapeRenderer is to
 * draw it.
 */
public class IconParams {
    /**
     * shapeInfo is the shape the icon was measured to have; shape is the kind the renderer works
     * from.
     */
    private final IconShape shapeInfo;
    private final IconShape shape;
    private final CornerColors corners;
    /** The size of the icon in its shape, 1 for the whole shape. */
    float scale = 1f;
    /** The size a solid icon's content is brought to in its shape. */
    float padding = 1f;
    /** The frame colour: 0 for none (see IconShapeRenderer2.STROKE_AUTO_FIT). */
    private int style;

    public IconParams(IconShape shapeInfo) {
        // Both shapes are the given one. All corner colours are 0, so no quarter is filled.
        this(shapeInfo, shapeInfo, new CornerColors(0, 0, 0, 0, 0));
    }

    /**
     * scale and padding stay at 1 unless set. IconShapeRenderer2 sets both to its content scale.
     */
    IconParams(IconShape shapeInfo, IconShape shape, CornerColors corners) {
        this.shapeInfo = shapeInfo;
        this.shape = shape;
        this.corners = corners;
    }

    /** The shape the icon already has: SQUARE, ROUND or NONE. */
    public IconShape getShapeInfo() {
        return shapeInfo;
    }

    /** The kind of icon the renderer works from: FLAT, ROUND or DEFAULT. */
    public IconShape getShape() {
        return shape;
    }

    public float getScale() {
        return scale;
    }

    public float getPadding() {
        return padding;
    }

    /** The horizontal shift of the icon's outline from the middle, doubled; 0 when centred. */
    public float getWidth() {
        return 0f;
    }

    /** The vertical shift of the icon's outline from the middle, doubled; 0 when centred. */
    public float getHeight() {
        return 0f;
    }

    public int getStyle() {
        return style;
    }

    /**
     * The tint is stored as the style, that is, the frame colour getStyle returns.
     */
    public void setTint(int tint) {
        style = tint;
    }

    /** The icon's colours at its four corners, filled under it in the shape. */
    public CornerColors getCorners() {
        return corners;
    }
}
