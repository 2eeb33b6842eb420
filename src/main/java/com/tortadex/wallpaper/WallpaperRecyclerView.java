package com.tortadex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * Two-column grid of live wallpapers, each cell its preview image and name. An enabled header or
 * footer is a full-width row with a loading indicator above or below the grid.
 */
public class WallpaperRecyclerView extends RecyclerView {
    private static final int SPAN_COUNT = 2;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * A copy, so later changes to the caller's list do not show until set again.
     */
    private final ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();
    private final WallpaperGridAdapter adapter = new WallpaperGridAdapter();
    private boolean headerEnabled;
    private boolean footerEnabled;

    public WallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer span both columns; a wallpaper takes one.
                return adapter.getItemViewType(position) == TYPE_ITEM ? 1 : SPAN_COUNT;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
        // A full refresh, since toggling the header shifts every wallpaper's position.
        adapter.notifyDataSetChanged();
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        adapter.notifyDataSetChanged();
    }

    /** Shows these wallpapers in their order, in place of the ones shown before. */
    public void setWallpaperItems(ArrayList<WallpaperItem> items) {
        wallpaperItems.clear();
        wallpaperItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    private class WallpaperGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // With 5 wallpapers and both rows on there are 7 positions: 0 header, 1-5 wallpapers,
            // 6 footer.
            return wallpaperItems.size() + (headerEnabled ? 1 : 0) + (footerEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The header is tested first, so with no wallpapers and both rows on, 0 is the header
            // and 1 the footer.
            if (headerEnabled && position == 0) {
                return TYPE_HEADER;
            }
            if (footerEnabled && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                return new WallpaperViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wallpaper_recycler_item, parent, false));
            }
            // Header and footer are the same full-width spinner and need no binding.
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(progressBar) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Spinner rows have nothing to bind.
            if (!(holder instanceof WallpaperViewHolder)) {
                return;
            }
            WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
            // The header takes position 0, so wallpapers start one further on when it is enabled.
            WallpaperItem item = wallpaperItems.get(position - (headerEnabled ? 1 : 0));
            wallpaperHolder.nameView.setText(item.getName());
            // A new load into a reused ImageView replaces its earlier request, so a recycled cell
            // shows no stale image.
            Glide.with(getContext()).load(item.getImageUrl()).into(wallpaperHolder.imageView);
        }
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;

        WallpaperViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.wallpaper_recycler_image);
            nameView = view.findViewById(R.id.wallpaper_recycler_name);
        }
    }
}
