package com.solririo.iconshape;

/** How the corners of a shape are drawn. */
public enum CornerStyle {
    /**
     * ROUND is the only style a ShapeCorner can be given.
     */
    ROUND
}
