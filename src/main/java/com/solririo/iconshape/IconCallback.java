package com.solririo.iconshape;

/**
 * Handed to IconShapeRenderer2.createShapedIcon by the caller of a shaping.
 */
public class IconCallback {
}
