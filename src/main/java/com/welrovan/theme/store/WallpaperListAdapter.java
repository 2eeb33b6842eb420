/*
 * Shows a list of wallpapers as a grid of square cells, loading each thumbnail through Picasso and
 * opening the detail screen on tap. The column count comes from an integer resource. The
 * constructor fixes the cell size, layout manager and spacing decoration, which callers fetch
 * through the getters and attach. The list passed in is kept as the same object. release clears
 * it, releases each wallpaper and drops the list, after which the item count is 0.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.tortadex.preview.ThemePreviewDrawable;
import com.tortadex.views.RoundImageView;
import com.model.x.launcher.R;

import java.util.List;

public class WallpaperListAdapter extends RecyclerView.Adapter {
    /**
     * Also read by WallpaperDetailClickListener to log the tap and start the set screen.
     */
    final Context context;
    private List<ThemeWallpaper> items;
    protected LayoutInflater inflater;
    private int itemSize;
    private RecyclerView.ItemDecoration itemDecoration;
    private final RecyclerView.LayoutManager layoutManager;

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        RoundImageView imageView;
        ImageView primeIcon;

        public WallpaperViewHolder(View view) {
            super(view);
            imageView = (RoundImageView) view.findViewById(R.id.wallpaperitem);
            primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        WallpaperViewHolder vh = (WallpaperViewHolder) viewHolder;
        ViewGroup.LayoutParams viewGroupLp = vh.itemView.getLayoutParams();
        if (viewGroupLp != null) {
            // Cells are forced square at itemSize. For example, 1080 px with 24 px padding and 3
            // columns gives (1080 - 96) / 3 = 328.
            viewGroupLp.width = viewGroupLp.height = itemSize;
        }
        ThemeWallpaper info = items.get(i);
        com.squareup.picasso.RequestCreator requestCreator = ProgressImageLoader.getPicasso(context).load(info.thumbUri);
        requestCreator.placeholder(new ThemePreviewDrawable(vh.imageView));
        requestCreator.into(vh.imageView, null);
        vh.itemView.setTag(info);

        // A new listener per bind captures this cell's wallpaper.
        vh.itemView.setOnClickListener(new WallpaperDetailClickListener(this, info));
    }


    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public WallpaperListAdapter(Context context, List<ThemeWallpaper> mItems) {
        this.context = context;
        items = mItems;
        // Column count; the cell size, layout manager and spacing all derive from it.
        int cc = context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        layoutManager = new GridLayoutManager(context, cc);
        inflater = LayoutInflater.from(context);

        int padding = (int) context.getResources().getDimension(R.dimen.theme_item_list_padding_start_end);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        itemSize = (Math.min(dm.widthPixels, dm.heightPixels) - padding * (cc + 1)) / cc;
        // Half the padding is the gap below every row and above every row but the first.
        int offset = padding >> 1;

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // A view being removed can report -1, which gives -1 % cc of -1, so it takes the
                // second set of offsets.
                int i = parent.getChildAdapterPosition(view);

                //左侧通栏
                if ((i % cc) == 0) {
                    // Horizontal offsets are spread so every column gives up the same width:
                    // column c gets padding - c*padding/cc on the left and (c+1)*padding/cc on the
                    // right. With 3 columns and 24 px, columns get 24/8, 16/16 and 8/24, so every
                    // gap between cells is 24 px.
                    outRect.set(padding, i < cc ? 0 : offset, padding / cc, offset);
                    return;
                }

                //右侧通栏
                outRect.set(padding - (i % cc) * padding / cc, i < cc ? 0 : offset,
                        (i % cc + 1) * padding / cc, offset);

            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated without attaching; the RecyclerView adds the row itself.
        return new WallpaperViewHolder(inflater.inflate(R.layout.wallpaper_each_categroy_item, viewGroup, false));
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public int getItemCount() {
        // After release the list is null, so the count drops to 0 and no further binds happen.
        return items != null ? items.size() : 0;
    }

    public void release() {
        inflater = null;
        for (ThemeWallpaper info : items) {
            info.release();
        }
        items.clear();
        items = null;
    }
}
