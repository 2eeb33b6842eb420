/*
 * Shows the fixed set of wallpaper categories as a two-column grid of square images with names,
 * and opens the chosen category in its own screen. The constructor works out the cell size from
 * the shorter screen side and builds the grid layout manager and spacing decoration. Callers fetch
 * these through the getters and attach them. Images are bundled drawables loaded through Picasso.
 * Names come from a string array that needs at least as many entries as there are drawables, since
 * the count follows the drawables. A tap starts the category screen for a result with request code
 * 1, so the context must be an Activity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.tortadex.preview.ThemePreviewDrawable;
import com.model.x.launcher.R;

public class WallpaperCategoryAdapter extends RecyclerView.Adapter {
    /**
     * Read in step with categoryImages, with position i indexing both arrays.
     */
    public String[] categoryNames;
    /**
     * Its length sets the item count, 19 entries here.
     */
    public int[] categoryImages = {
            R.drawable.wallpaper_categories_scenery,
            R.drawable.wallpaper_categories_animal,
            R.drawable.wallpaper_categories_plants,
            R.drawable.wallpaper_categories_people,
            R.drawable.wallpaper_categories_still_life,
            R.drawable.wallpaper_categories_sports,
            R.drawable.wallpaper_categories_city,
            R.drawable.wallpaper_categories_galaxies,
            R.drawable.wallpaper_categories_food,
            R.drawable.wallpaper_categories_dreamworld,
            R.drawable.wallpaper_categories_cartoon,
            R.drawable.wallpaper_categories_love,
            R.drawable.wallpaper_categories_arts,
            R.drawable.wallpaper_categories_simplicity,
            R.drawable.wallpaper_categories_car,
            R.drawable.wallpaper_categories_technology,
            R.drawable.wallpaper_categories_festival,
            R.drawable.wallpaper_categories_solid_color,
            R.drawable.wallpaper_categories_others
    };
    private final int itemSize;
    private final int spanCount;
    private final RecyclerView.LayoutManager layoutManager;
    private final RecyclerView.ItemDecoration itemDecoration;

    protected LayoutInflater inflater;
    private Context context;

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.wallpaper_category_pic);
            nameView = (TextView) view.findViewById(R.id.wallpaper_category_name);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public WallpaperCategoryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        spanCount = 2;
        int padding = (int) context.getResources().getDimension(R.dimen.theme_item_list_padding_start_end);
        // Half the padding goes on each inner side, so two touching cells leave one full padding
        // between them; 24 px padding gives 12 px each.
        int offset = padding >> 1;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Three paddings cover the outer left, the middle gap and the outer right of two columns.
        // For example, 1080 px with 24 px padding gives (1080 - 72) / 2 = 504 px per cell, and the
        // shorter side keeps that size in landscape.
        itemSize = (Math.min(dm.widthPixels, dm.heightPixels) - padding * 3) / spanCount;

        categoryNames = context.getResources().getStringArray(R.array.wallpaper_categories_name);

        layoutManager = new GridLayoutManager(context, spanCount);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // A view being removed can report -1, and -1 % 2 is -1 in Java, so it takes the
                // right-column offsets.
                int i = parent.getChildAdapterPosition(view);

                //左侧通栏
                if ((i % spanCount) == 0) {
                    // Left cells get full padding outside and half inside, right cells the mirror
                    // of that. Cells in the first row get no top offset, so the grid starts flush.
                    outRect.set(padding, i < spanCount ? 0 : offset, offset, offset);
                    return;
                }

                //右侧通栏
                outRect.set(offset, i < spanCount ? 0 : offset, padding, offset);

            }
        };

    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public int getItemCount() {
        return categoryImages != null ? categoryImages.length : 0;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        CategoryViewHolder vh = (CategoryViewHolder) viewHolder;

        ViewGroup.LayoutParams viewGroupLp = vh.itemView.getLayoutParams();
        if (viewGroupLp != null) {
            // Only the cell width is forced here; the height follows the image, which is made
            // square below.
            viewGroupLp.width = itemSize;
        }

        ViewGroup.LayoutParams layoutParams = vh.imageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = layoutParams.width = itemSize;
        }

        com.squareup.picasso.RequestCreator requestCreator = ProgressImageLoader.getPicasso(context).load(categoryImages[i]);
        // The placeholder shows while Picasso loads, and the null callback means the load result
        // is not observed.
        requestCreator.placeholder(new ThemePreviewDrawable(vh.imageView));
        requestCreator.into(vh.imageView, null);
        vh.nameView.setText(categoryNames[i]);
        vh.itemView.setTag(categoryNames[i]);

        // The listener is rebuilt on each bind so it captures this cell's position.
        vh.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WallpaperEachCategoryActivity.class);
            // The category screen receives the display name string as its extra, not an index.
            intent.putExtra("wallpaper_data", categoryNames[i]);
            ((Activity) context).startActivityForResult(intent, 1);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing false for attachToRoot lets the RecyclerView add the row itself, while the
        // parent still supplies layout params.
        return new CategoryViewHolder(inflater.inflate(R.layout.wallpaper_category_view_item, viewGroup, false));
    }


}
