/*
 * Backs a grid of online themes. The constructor sizes every tile from the screen width and a
 * column count resource. getView binds each ThemeInfo to a row and loads its preview through
 * Picasso; a tap on the image opens the detail screen, and a tap on the like area toggles a like,
 * keeping ThemeUtils storage and the ThemeInfo in step. releaseItems recycles and drops all items,
 * after which getCount reports zero.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.tortadex.preview.ThemePreviewDrawable;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

public class ThemeGridAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeInfo> items;
    /**
     * Makes preview loads use LOW instead of HIGH Picasso priority, but only for loads started
     * after setLowQuality changes it.
     */
    private boolean lowQuality = false;
    protected LayoutInflater inflater;
    private int columnCount, itemWidth, itemHeight;

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch values shared by all rows: each bind and each like tap overwrites them, so they hold
     * only the most recent row's state.
     */
    private boolean liked;
    private int likeCount;

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_latest_view_item, parent, false);
        }
        final ThemeInfo info = items.get(position);

        TextView themeName = (TextView) convertView.findViewById(R.id.theme_name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ThemeDetailActivity.start(context, info);
                app.util.AppUtils.logEventWithType(context, "ThemeStore", "goToPlayStore");
                app.util.AppUtils.logEventWithType(context, "ThemeStore", "onLineTab_position: " + position);
            }
        });
        ImageView likeIcon = (ImageView) convertView.findViewById(R.id.theme_like_icon);
        TextView likeNum = (TextView) convertView.findViewById(R.id.theme_like_num);
        LinearLayout likeLayout = (LinearLayout) convertView.findViewById(R.id.theme_like);

        // If the image request throws, including OutOfMemoryError, the placeholder drawable is
        // shown instead; a null imgUrl goes straight to that placeholder.
        try {
            if (info.imgUrl != null) {
                ProgressImageLoader.getPicasso(context)
                        .load(info.imgUrl)
                        .placeholder(new ThemePreviewDrawable(context))
                        .priority(lowQuality ? Picasso.Priority.LOW : Picasso.Priority.HIGH)
                        .into(imageView, null);
            } else {
                imageView.setImageDrawable(new ThemePreviewDrawable(context));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setImageDrawable(new ThemePreviewDrawable(context));
            e.printStackTrace();
        } catch (Exception e) {
            imageView.setImageDrawable(new ThemePreviewDrawable(context));
            e.printStackTrace();
        }

        themeName.setText(info.name);

        likeCount = ThemeUtils.getLikeNum(context, info.name, info.themeLike);
        liked = ThemeUtils.isLiked(context, info.name);

        // The stored count may sit at most one above the server's themeLike, which is the user's
        // own like; any other gap resets it to the server value and saves it. With themeLike 10, a
        // stored 11 is kept, while a stored 13 or 9 is replaced by 10.
        if ((likeCount - info.themeLike) > 1 || (likeCount - info.themeLike) < 0) {
            likeCount = info.themeLike;
            ThemeUtils.setLikeNum(context, info.name, likeCount);
        }
        likeNum.setText(likeCount + "");
        info.isLike = liked;
        likeIcon.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the count and liked state from ThemeUtils on each tap, since the shared
                // fields may hold another row's values by now.
                likeCount = ThemeUtils.getLikeNum(context, info.name, info.themeLike);
                liked = ThemeUtils.isLiked(context, info.name);
                // If not yet liked, upvote and add one; otherwise downvote and subtract one. The
                // text, stored count, ThemeInfo count and liked flag change together, so the next
                // bind sees a gap of zero.
                if (!liked) {
                    ThemeUtils.upvote(context, info);
                    likeNum.setText((likeCount + 1) + "");
                    ThemeUtils.setLikeNum(context, info.name, likeCount + 1);
                    info.themeLike = likeCount + 1;
                    likeIcon.setImageResource(R.drawable.ic_love_selected);

                    ThemeUtils.setLiked(context, info.name, true);
                    info.isLike = true;
                } else {
                    ThemeUtils.downvote(context, info);
                    likeNum.setText((likeCount - 1) + "");
                    ThemeUtils.setLikeNum(context, info.name, likeCount - 1);
                    info.themeLike = likeCount - 1;
                    likeIcon.setImageResource(R.drawable.ic_love);

                    ThemeUtils.setLiked(context, info.name, false);
                    info.isLike = false;
                }
                likeIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.like_icon_anim));
            }
        });
        // The ThemeInfo is tagged on the row so code holding only the view can find which theme it
        // shows.
        convertView.setTag(info);
        return convertView;
    }

    public ThemeGridAdapter(Context context, List<ThemeInfo> itemList) {
        this.context = context;
        if (ThemeTabActivity.loadResources) {
            context.getResources();
        }
        this.items = itemList;
        this.columnCount = context.getResources().getInteger(R.integer.theme_grid_columns_online);
        // Removes a 14-unit gap, scaled by ScreenConfig.scale, for each of columnCount + 1
        // gutters, then splits the rest evenly. For screenWidth 1080, scale 3 and 2 columns: (1080
        // - 14 * 3 * 3) / 2 = 477 wide, and 477 * 1.78 gives 849 high after truncation.
        itemWidth = (int) ((ScreenConfig.screenWidth - 14 * (columnCount + 1) * ScreenConfig.scale) / columnCount);
        itemHeight = (int) (itemWidth * 1.78f);


        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Nulls context, inflater and items, so it can run only once and no rows may be bound
     * afterwards; the null check in getCount then keeps the grid empty.
     */
    public void releaseItems() {
        context = null;
        inflater = null;
        Iterator<ThemeInfo> it = items.iterator();
        while (it.hasNext()) {
            ThemeInfo info = it.next();
            info.recycle();
        }
        items.clear();
        items = null;
    }

    public void setLowQuality(boolean lowQuality) {
        this.lowQuality = lowQuality;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
}
