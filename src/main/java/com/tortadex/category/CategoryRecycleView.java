package com.tortadex.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.model.x.launcher.R;
import com.tortadex.wallpaper.WallpaperItem;

import java.util.ArrayList;

/**
 * The live wallpapers by category: each category's name as a full-width header, then its
 * wallpapers two to a row, each cell its preview and name.
 */
public class CategoryRecycleView extends RecyclerView {
    private static final int SPAN_COUNT = 2;

    /** Headers (a CategoryItem) and cells (a WallpaperItem), in the order shown. */
    private final ArrayList<Object> rows = new ArrayList<>();
    private final CategoryAdapter adapter = new CategoryAdapter();

    public CategoryRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers fill both columns, so each category's wallpapers start on a fresh row;
                // this test must match getItemViewType.
                return rows.get(position) instanceof CategoryItem ? SPAN_COUNT : 1;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    /** Shows these categories, each with the wallpapers it names, in place of what was shown. */
    public void setData(ArrayList<WallpaperItem> wallpaperItems, ArrayList<CategoryItem> categories) {
        rows.clear();
        // A wallpaper appears under every category that names it, in wallpaperItems order rather
        // than the category's order; a wallpaper in no category is not shown.
        for (CategoryItem category : categories) {
            rows.add(category);
            // Each category walks the whole wallpaper list, so the work is categories times
            // wallpapers.
            for (WallpaperItem item : wallpaperItems) {
                if (category.contains(item.getName())) {
                    rows.add(item);
                }
            }
        }
        // Every row may have moved, so the whole list is bound again.
        adapter.notifyDataSetChanged();
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 0;

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with getSpanSize, or a full-width row could get a cell layout.
            return rows.get(position) instanceof CategoryItem ? TYPE_HEADER : TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                // The header layout's root must be a TextView, since onBindViewHolder casts
                // itemView to one.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.live_wallpaper_category_title, parent, false)) {
                };
            }
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.wallpaper_recycler_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof CategoryItem) {
                ((TextView) holder.itemView).setText(((CategoryItem) row).getName());
                return;
            }
            WallpaperItem item = (WallpaperItem) row;
            ((TextView) holder.itemView.findViewById(R.id.wallpaper_recycler_name)).setText(item.getName());
            ImageView imageView = holder.itemView.findViewById(R.id.wallpaper_recycler_image);
            // Glide drops any earlier request on this ImageView, so a recycled cell does not show
            // the previous wallpaper's image.
            Glide.with(getContext()).load(item.getImageUrl()).into(imageView);
        }
    }
}
