package com.tortadex.effects;

/**
 * A switch of the live wallpaper store.
 */
public class EffectConfig {
    /** Read by the live wallpaper feed when it shows an item's lock icon; off unless set. */
    public static boolean showCount;
}
