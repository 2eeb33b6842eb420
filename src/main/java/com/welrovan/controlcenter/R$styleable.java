/*
 * Holds the CropImageView attribute identifier array as a constant; the private constructor
 * prevents instances.
 */
package com.welrovan.controlcenter;

public final class R$styleable {
    public static final int[] CropImageView = { 2130968696, 2130969102, 2130969105, 2130969482, 2130969483, 2130969484,
            2130969485, 2130969547 };

    private R$styleable() {
    }
}
