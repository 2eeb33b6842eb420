package com.solririo.iconshape;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * The shapes an icon can be cut to. Each has the name it is stored and chosen by (the preference
 * theme_icon_shape, the keys of the icon shape settings) and its outline as path data in a
 * 0..100 box; NONE has no outline and leaves icons as they are.
 */
public enum IconShape {
    /**
     * Order matters: isCustom counts on ordinals, so a shape meant to be offered in the settings
     * must be declared before DEFAULT.
     */
    NONE("none", null, false),
    /**
     * FIT has the same outline as ROUND_SQUARE but is excluded from the settings by isCustom.
     */
    FIT("fit", "M20,0 L80,0 A20,20 0 0,1 100,20 L100,80 A20,20 0 0,1 80,100 L20,100 A20,20 0 0,1 0,80 L0,20 A20,20 0 0,1 20,0 Z", true),
    SQUARE("square", "M0,0 L100,0 L100,100 L0,100 Z", false),
    ROUND("circle", "M50,0 A50,50 0 1,1 50,100 A50,50 0 1,1 50,0 Z", true),
    SQUIRCLE("squircle", "M50,0 C10,0 0,10 0,50 C0,90 10,100 50,100 C90,100 100,90 100,50 C100,10 90,0 50,0 Z", true),
    ROUND_SQUARE("round_square", "M20,0 L80,0 A20,20 0 0,1 100,20 L100,80 A20,20 0 0,1 80,100 L20,100 A20,20 0 0,1 0,80 L0,20 A20,20 0 0,1 20,0 Z", true),
    TEARDROP("teardrop", "M50,0 A50,50 0 0,1 100,50 L100,90 A10,10 0 0,1 90,100 L50,100 A50,50 0 0,1 0,50 A50,50 0 0,1 50,0 Z", true),
    HEXAGON("hexagon", "M50,0 L93.3,25 L93.3,75 L50,100 L6.7,75 L6.7,25 Z", false),
    SHAPE4("shape4", "M50,0 A50,50 0 0,1 100,50 L100,100 L50,100 A50,50 0 0,1 0,50 A50,50 0 0,1 50,0 Z", true),
    AMBER("amber", "M50,0 L100,50 L50,100 L0,50 Z", false),
    STAMP("stamp", "M0,0 L40,0 A10,10 0 0,0 60,0 L100,0 L100,40 A10,10 0 0,0 100,60 L100,100 L60,100 A10,10 0 0,0 40,100 L0,100 L0,60 A10,10 0 0,0 0,40 Z", false),
    OCTAGON("octagon", "M29.3,0 L70.7,0 L100,29.3 L100,70.7 L70.7,100 L29.3,100 L0,70.7 L0,29.3 Z", false),
    LEMON("lemon", "M0,0 L50,0 A50,50 0 0,1 100,50 L100,100 L50,100 A50,50 0 0,1 0,50 Z", true),
    HIVE("hive", "M25,6.7 L75,6.7 L100,50 L75,93.3 L25,93.3 L0,50 Z", false),
    ROUND_PENTAGON("round_pentagon", "M50,0 L97.5,34.5 L79.4,90.5 L20.6,90.5 L2.5,34.5 Z", false),
    ROUND_RECTANGLE("round_rectangle", "M30,0 L70,0 A30,30 0 0,1 100,30 L100,70 A30,30 0 0,1 70,100 L30,100 A30,30 0 0,1 0,70 L0,30 A30,30 0 0,1 30,0 Z", true),
    HEART("heart", "M50,95 C20,75 0,55 0,30 C0,12 13,0 28,0 C38,0 46,6 50,14 C54,6 62,0 72,0 C87,0 100,12 100,30 C100,55 80,75 50,95 Z", false),
    STAR("star", "M50,0 L61.8,35.5 L99,35.5 L69,57.5 L80.5,93 L50,71 L19.5,93 L31,57.5 L1,35.5 L38.2,35.5 Z", false),
    SHAPE1("shape1", "M0,50 A50,50 0 0,1 50,0 L100,0 L100,100 L0,100 Z", false),
    SHAPE2("shape2", "M0,50 A50,50 0 0,1 100,50 L100,100 L0,100 Z", false),
    SHAPE3("shape3", "M50,0 L100,0 L100,100 L50,100 A50,50 0 0,1 50,0 Z", false),
    SHAPE5("shape5", "M30,0 L100,0 L100,70 A30,30 0 0,1 70,100 L0,100 L0,30 A30,30 0 0,1 30,0 Z", false),
    SHAPE6("shape6", "M15,0 L85,0 L100,15 L100,85 L85,100 L15,100 L0,85 L0,15 Z", false),
    SHAPE7("shape7", "M0,0 L100,0 L100,50 A50,50 0 0,1 0,50 Z", false),
    SHAPE8("shape8", "M50,0 A50,50 0 0,1 100,50 L100,100 L0,100 L0,50 A50,50 0 0,1 50,0 Z", false),
    SHAPE9("shape9", "M0,0 L70,0 A30,30 0 0,1 100,30 L100,100 L30,100 A30,30 0 0,1 0,70 Z", false),
    SHAPE10("shape10", "M10,0 L90,0 A10,10 0 0,1 100,10 L100,90 A10,10 0 0,1 90,100 L10,100 A10,10 0 0,1 0,90 L0,10 A10,10 0 0,1 10,0 Z", true),
    SHAPE11("shape11", "M50,0 L100,25 L100,75 L50,100 L0,75 L0,25 Z", false),
    SHAPE12("shape12", "M50,0 C75,0 100,25 100,50 C100,75 75,100 50,100 C25,100 0,75 0,50 C0,25 25,0 50,0 Z", true),
    SHAPE13("shape13", "M50,0 L100,38 L81,100 L19,100 L0,38 Z", false),
    SHAPE14("shape14", "M0,20 A20,20 0 0,1 20,0 L100,0 L100,80 A20,20 0 0,1 80,100 L0,100 Z", false),
    SHAPE15("shape15", "M50,0 C100,0 100,0 100,50 C100,100 100,100 50,100 C0,100 0,100 0,50 C0,0 0,0 50,0 Z", true),
    SQUARE_SMALL_CORNERS("square_small_corners", "M8,0 L92,0 A8,8 0 0,1 100,8 L100,92 A8,8 0 0,1 92,100 L8,100 A8,8 0 0,1 0,92 L0,8 A8,8 0 0,1 8,0 Z", true),

    // The kinds of icon the renderer tells apart, and the system's own shapes. None of them is
    // offered in the settings (isCustom is false). DEFAULT, ADAPTIVE, ADAPTIVE_BASE and LEGACY
    // take the device's icon mask (IconShapeRenderer.getMaskPath()) as their outline.
    /** The device's icon shape; also an icon whose own outline is not known. */
    DEFAULT("default", null, true),
    /** An icon that fills its whole square. */
    FLAT("flat", "M0,0 L100,0 L100,100 L0,100 Z", false),
    /** An adaptive icon, cut by the device's mask. */
    ADAPTIVE("adaptive", null, true),
    /** The outline an adaptive icon is traced along. */
    ADAPTIVE_BASE("adaptive_base", null, true),
    /** A legacy icon put into the device's shape. */
    LEGACY("legacy", null, true),
    /** An icon wider than it is tall. */
    WIDE("wide", "M10,20 L90,20 A10,10 0 0,1 100,30 L100,70 A10,10 0 0,1 90,80 L10,80 A10,10 0 0,1 0,70 L0,30 A10,10 0 0,1 10,20 Z", true),
    /** A full square without the inner ring check of the trace. */
    NO_BORDER("no_border", "M0,0 L100,0 L100,100 L0,100 Z", false);

    /**
     * This name is the value saved in theme_icon_shape, so renaming a shape changes what is stored
     * for it.
     */
    private final String name;
    private final String pathData;
    private final boolean roundType;

    IconShape(String name, String pathData, boolean roundType) {
        this.name = name;
        this.pathData = pathData;
        this.roundType = roundType;
    }

    public String getName() {
        return name;
    }

    /** True for the shapes with a rounded outline. */
    public boolean isRoundType() {
        return roundType;
    }

    /** A new path of the outline in a 0..100 box; null for NONE. */
    public Path getPath() {
        // Shapes using the system mask parse the mask path again on every call.
        if (usesSystemMask()) {
            return PathParser.createPathFromPathData(IconShapeRenderer.getMaskPath());
        }
        // Each call returns a new path, so callers may transform it in place. NONE returns null,
        // and callers must check for it.
        return pathData == null ? null : PathParser.createPathFromPathData(pathData);
    }

    private boolean usesSystemMask() {
        return this == DEFAULT || this == ADAPTIVE || this == ADAPTIVE_BASE || this == LEGACY;
    }

    /**
     * True for the shapes the user chooses in the icon shape settings: those declared before
     * DEFAULT, but for NONE and FIT.
     */
    public boolean isCustom() {
        // The check relies on declaration order, not on a list of shapes.
        return this != NONE && this != FIT && ordinal() < DEFAULT.ordinal();
    }

    /**
     * False when called with no shapes.
     */
    public boolean isOneOf(IconShape... shapes) {
        for (IconShape shape : shapes) {
            if (this == shape) {
                return true;
            }
        }
        return false;
    }

    /** The scale, about the centre, at which the outline is cut from the icon. */
    public float getInset() {
        return 1f;
    }

    /** The scale, about the centre, of the shape's fill under a traced icon. */
    public float getRatio() {
        return 1f;
    }

    /**
     * The scale, about the centre, of the outline along which an icon of this shape is traced:
     * a little inside its edge, where the pixels are opaque.
     */
    public float getOffset() {
        // For example, on a 100 px icon the trace runs at 90 px, 5 px inside each edge.
        return 0.9f;
    }
}
