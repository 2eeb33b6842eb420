/*
 * Holds constant attribute resource ids; the private constructor blocks instantiation.
 */
package com.ads.config;

public final class R$styleable {
    public static final int[] attributeIds = {2130969063, 2130969066, 2130969294, 2130969450};

    private R$styleable() {
    }
}
