package com.tortadex.wallpaper;

/**
 * One live wallpaper of the store list: its name, preview image, love count, whether it is free,
 * and the key the list is sorted by.
 */
public class WallpaperItem {
    private String name;
    private String imageUrl;
    private int loveCount;
    /**
     * True when the catalogue's prime_tag is 0 or missing.
     */
    private boolean free;
    private int sortKey;

    /**
     * Only the love count can change after construction.
     */
    public WallpaperItem(String name, String imageUrl, int loveCount, boolean free, int sortKey) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.loveCount = loveCount;
        this.free = free;
        this.sortKey = sortKey;
    }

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
