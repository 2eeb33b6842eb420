package com.solririo.iconshape;

/**
 * Marks a shaping of an app's icon that may trace the icon's outline colours (see
 * IconShapeRenderer.buildIcon).
 */
public class IconInfo {
}
