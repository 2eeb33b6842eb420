/*
 * Shows store themes as a horizontal strip of preview cards for SuggestThemeWidget, each a third
 * of the list's measured width. Previews load through Picasso from each theme's image URL, and a
 * click opens that theme's details through ThemeClickListener. The list is shared with the widget,
 * which refills it and notifies this adapter.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.x2.ThemeInfo;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    Context context;

    private ArrayList<ThemeInfo> themes;

    private int itemWidth;
    private int itemHeight;
    private RecyclerView recyclerView;

    public ThemeAdapter(Context context, RecyclerView recyclerView,
                        ArrayList<ThemeInfo> themes) {
        this.themes = themes;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.sidebar_suggestions_item_theme_wallpaper, parent, false);
        return new ThemeViewHolder(inflate, null);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder viewHolder, int i) {
        ThemeInfo themeInfo = this.themes.get(i);
        // Sized once, on the first bind after layout. For example, a width of 600 px gives cards
        // 200 by (int)(200 * 1.78) = 356. While the measured width is 0, this keeps retrying.
        if (this.itemWidth == 0) {
            this.itemWidth = recyclerView.getMeasuredWidth() / 3;
            this.itemHeight = (int) (itemWidth * 1.78f);
        }
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        // No resize or crop is asked for here. The image is fitted by the ImageView, unlike the
        // wallpaper strip, which resizes in Picasso.
        RequestCreator load = Picasso.get().load(themeInfo.imgUrl);
        load.placeholder(R.drawable.theme_default_background);
        load.into(viewHolder.preview, null);
        // A fresh listener per bind ties a recycled card to the theme now shown in it.
        viewHolder.itemView.setOnClickListener(new ThemeClickListener(this, themeInfo));
    }

    @Override
    public int getItemCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView preview;

        ThemeViewHolder(View view, ThemeClickListener themeClickListener) {
            super(view);
            preview = view.findViewById(R.id.theme_wallpaper_preview);
        }
    }
}
