package com.jallevia.launcher;

import java.util.ArrayList;

/**
 * The launchable apps the model loaded.
 */
public class AllAppsList {
    /**
     * The list is final, but its contents change in place.
     */
    public final ArrayList<AppInfo> data = new ArrayList<>();
}
