package com.tortadex.wallpaper;

/**
 * One live wallpaper of the store list: its name, preview image, love count, whether it is free,
 * and the key the list is sorted by.
 */
public class WallpaperItem {
    private String name;
    private String imageUrl;
    private int loveCount;
    private boolean free;
    private int sortKey;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLoveCount() {
        return loveCount;
    }

    public void setLoveCount(int loveCount) {
        this.loveCount = loveCount;
    }

    public boolean isFree() {
        return free;
    }

    public int getSortKey() {
        return sortKey;
    }
}
