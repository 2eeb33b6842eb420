package com.tortadex.effects;

/**
 * The store's in-memory prime flag. KKStoreTabHostActivity.savePrimeUser sets it and loadPrimeUser
 * overwrites it with the stored value; it starts false.
 */
public class PrimeState {
    /**
     * Static, so it lasts until the process ends and is false again in a new one.
     */
    public static boolean primeUser;
}
