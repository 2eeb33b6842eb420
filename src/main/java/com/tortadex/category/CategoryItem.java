package com.tortadex.category;

import java.util.ArrayList;

/**
 * One category of the live wallpaper catalogue: its name and the names of the live wallpapers in
 * it, in catalogue order.
 */
public class CategoryItem {
    private final String name;
    private final ArrayList<String> wallpaperNames;

    public CategoryItem(String name, ArrayList<String> wallpaperNames) {
        this.name = name;
        // The list is kept as given, not copied, so later changes to it show here.
        this.wallpaperNames = wallpaperNames;
    }

    public String getName() {
        return name;
    }

    public boolean contains(String wallpaperName) {
        // Names match exactly with equals; one wallpaper may belong to several categories.
        return wallpaperNames.contains(wallpaperName);
    }
}
