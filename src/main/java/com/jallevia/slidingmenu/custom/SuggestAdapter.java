/*
 * Shows theme wallpapers as a horizontal strip of thumbnail cards, each sized to a third of the
 * list's measured width. Each card's image is loaded through Picasso, and a click on a card hands
 * that card's wallpaper to WallpaperClickListener.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.WallpaperViewHolder> {
    Context context;

    private ArrayList<ThemeWallpaper> wallpapers;

    private int itemWidth;
    private int itemHeight;
    private RecyclerView recyclerView;

    public SuggestAdapter(Context context, RecyclerView recyclerView,
                          ArrayList<ThemeWallpaper> wallpapers) {
        this.wallpapers = wallpapers;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.sidebar_suggestions_item_theme_wallpaper, parent, false);
        return new WallpaperViewHolder(inflate, null);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder viewHolder, int i) {
        ThemeWallpaper themeWallpaper = this.wallpapers.get(i);
        // The size is worked out once, on the first bind that sees a measured list. For example, a
        // list 900 px wide gives cards 300 px wide and (int)(300 * 1.78) = 534 px tall. If the
        // list has not been laid out yet, its width is 0, so itemWidth stays 0 and the next bind
        // tries again.
        if (this.itemWidth == 0) {
            this.itemWidth = recyclerView.getMeasuredWidth() / 3;
            this.itemHeight = (int) (itemWidth * 1.78f);
        }
        // The inflated view's own layout params are changed in place, so every recycled card gets
        // the same computed size.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        RequestCreator load = Picasso.get().load(themeWallpaper.thumbUri);
        if (itemWidth > 0) {
            // Picasso refuses a 0 x 0 size
            load.resize(itemWidth, itemHeight);
            load.centerCrop();
        }
        load.placeholder(R.drawable.theme_default_background);
        load.into(viewHolder.preview, null);
        // A new listener is made on each bind so that a recycled view always opens the wallpaper
        // now bound to it, not an earlier one.
        viewHolder.itemView.setOnClickListener(new WallpaperClickListener(this, themeWallpaper));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty strip rather than failing.
        return this.wallpapers != null ? this.wallpapers.size() : 0;
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private ImageView preview;

        WallpaperViewHolder(View view, WallpaperClickListener themeClickListener) {
            super(view);
            preview = view.findViewById(R.id.theme_wallpaper_preview);
        }
    }
}
