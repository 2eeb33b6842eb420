package com.solririo.iconshape;

/**
 * The colours filled under an icon in the four quarters of its shape; 0 leaves a quarter empty.
 */
public class CornerColors {
    public final int topLeft;
    public final int topRight;
    public final int bottomLeft;
    public final int bottomRight;

    /**
     * Bits 1, 2 and 3 of defaults stand for topRight, bottomLeft and bottomRight: a quarter whose
     * bit is set takes topLeft instead of the value given, so defaults 14 colours all four alike.
     */
    public CornerColors(int topLeft, int topRight, int bottomLeft, int bottomRight, int defaults) {
        this.topLeft = topLeft;
        // Bit 0 is not read. For example, defaults 6 makes topRight and bottomLeft copy topLeft,
        // while bottomRight keeps its own value.
        this.topRight = (defaults & 2) != 0 ? topLeft : topRight;
        this.bottomLeft = (defaults & 4) != 0 ? topLeft : bottomLeft;
        this.bottomRight = (defaults & 8) != 0 ? topLeft : bottomRight;
    }
}
