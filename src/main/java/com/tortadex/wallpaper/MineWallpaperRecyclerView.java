package com.tortadex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;

import com.tortadex.LoveStore;

import java.util.ArrayList;

/** The "mine" page of live wallpapers: the ones the user loved, from the given position on. */
public class MineWallpaperRecyclerView extends WallpaperRecyclerView {

    public MineWallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This page loads at once, so it has no loading rows.
        setHeaderEnabled(false);
        setFooterEnabled(false);
    }

    public void loadWallpapers(int start) {
        ArrayList<WallpaperItem> loved = LoveStore.loadLoves(getContext());
        // Start is clamped to the size, so a start past the end gives an empty page. The sublist
        // is copied, not kept as a view of the loaded list.
        setWallpaperItems(new ArrayList<>(loved.subList(Math.min(start, loved.size()), loved.size())));
    }
}
