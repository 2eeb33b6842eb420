/*
 * Backs a grid of online themes followed by one extra tile whose tap switches the host's tab.
 * getCount reports one more than the item count, and getView draws that last position as the extra
 * tile. Every other position binds a ThemeInfo with its prime badge, preview, name and like
 * toggle. A tap on an image may be intercepted by the application's prime dialog before the detail
 * screen opens. releaseItems recycles and drops all items, after which getCount reports zero.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.Application;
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
import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.tortadex.preview.ThemePreviewDrawable;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

public class ThemeMoreGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<ThemeInfo> items;
    private boolean lowQuality = false;
    /**
     * Read once from the column count resource; only the values 2 and 3 change how the extra
     * tile's description is hidden.
     */
    private final int columnCount;
    protected LayoutInflater inflater;

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch values shared by all rows, overwritten by each bind and each like tap.
     */
    private Boolean liked;
    private int likeCount;

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_latest_view_item, parent, false);
        }

        LinearLayout themeDescription = (LinearLayout) convertView.findViewById(R.id.description_container);
        TextView themeName = (TextView) convertView.findViewById(R.id.theme_name);
        ImageView likeIcon = (ImageView) convertView.findViewById(R.id.theme_like_icon);
        TextView likeNum = (TextView) convertView.findViewById(R.id.theme_like_num);
        LinearLayout likeLayout = (LinearLayout) convertView.findViewById(R.id.theme_like);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        ImageView primeIcon = (ImageView) convertView.findViewById(R.id.prime_icon);
        //末尾添加次多的图标
        if (position == items.size()) {
            // When the extra tile shares a row with items, its description is made INVISIBLE,
            // keeping the row's height; when the tile opens a new row, the description is GONE.
            // With 2 columns and 5 items, the tile sits at position 5, and 5 % 2 = 1, so it is
            // INVISIBLE; with 4 items, 4 % 2 = 0, so it is GONE. Other column counts leave the
            // visibility as the recycled view had it.
            if (columnCount == 2) {
                if (position % 2 != 0) {
                    themeDescription.setVisibility(View.INVISIBLE);
                } else {
                    themeDescription.setVisibility(View.GONE);
                }
            } else if (columnCount == 3) {
                if (position % 3 != 0) {
                    themeDescription.setVisibility(View.INVISIBLE);
                } else {
                    themeDescription.setVisibility(View.GONE);
                }
            }

            ProgressImageLoader.getPicasso(activity)
                    .h(R.drawable.theme_latest_more_themes)
                    .h(imageView, null);
            // Only a ThemeTabActivity host reacts; in any other activity the tap does nothing.
            imageView.setOnClickListener(v -> {
                if (activity instanceof ThemeTabActivity) {
                    ((ThemeTabActivity) activity).selectTab(1);
                }
            });
        } else if (position < items.size()) {
            // Set back to VISIBLE because this view may have been recycled from the extra tile.
            themeDescription.setVisibility(View.VISIBLE);
            final ThemeInfo info = items.get(position);

            // The badge is looked up by id and may be absent from the layout, so it is updated
            // only when found.
            if (null != primeIcon) {
                if (info.isPrime) {
                    primeIcon.setVisibility(View.VISIBLE);
                } else {
                    primeIcon.setVisibility(View.GONE);
                }
            }
            imageView.setOnClickListener(v -> {
                Application application = activity.getApplication();
                // When the application is a RewardAdApplication and showPrimeRateDialog returns
                // true, the tap stops there and the detail screen does not open.
                if (application instanceof RewardAdApplication && ((RewardAdApplication) application).showPrimeRateDialog(activity)) {
                    return;
                }
                ThemeDetailActivity.start(activity, info);
            });

            try {
                // Without an imgUrl no request is made; the fallback drawable is set only when the
                // request throws.
                if (info.imgUrl != null) {
                    ProgressImageLoader.getPicasso(activity)
                            .k(info.imgUrl)
                            .k(new ThemePreviewDrawable(activity))
                            .priority(lowQuality ? Picasso.Priority.LOW : Picasso.Priority.HIGH)
                            .into(imageView, null);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                imageView.setImageDrawable(new ThemePreviewDrawable(imageView));
            } catch (Exception e) {
                imageView.setImageDrawable(new ThemePreviewDrawable(imageView));
            }

            themeName.setText(info.name);

            likeCount = ThemeUtils.getLikeNum(activity, info.name, info.themeLike);
            liked = ThemeUtils.isLiked(activity, info.name);

            // The stored count may exceed themeLike by at most one; otherwise it resets to
            // themeLike and is saved. With themeLike 4, a stored 5 stays, while a stored 7 or 3
            // becomes 4.
            if ((likeCount - info.themeLike) > 1 || (likeCount - info.themeLike) < 0) {
                likeCount = info.themeLike;
                ThemeUtils.setLikeNum(activity, info.name, likeCount);
            }
            likeNum.setText(likeCount + "");
            info.isLike = liked;
            // Binding sets the image resource as the click handler does, and keeps the selected
            // state in step with it.
            likeIcon.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
            likeIcon.setSelected(liked);

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads fresh values on each tap because the shared fields may belong to the
                    // last bound row.
                    likeCount = ThemeUtils.getLikeNum(activity, info.name, info.themeLike);
                    liked = ThemeUtils.isLiked(activity, info.name);
                    // An upvote adds one and logs a theme_click_favorite event; a downvote
                    // subtracts one and logs no event. Both update the text, stored count,
                    // ThemeInfo count and liked flag together.
                    if (!liked) {
                        ThemeUtils.upvote(activity, info);
                        likeNum.setText((likeCount + 1) + "");
                        ThemeUtils.setLikeNum(activity, info.name, likeCount + 1);
                        info.themeLike = likeCount + 1;
                        likeIcon.setImageResource(R.drawable.ic_love_selected);

                        ThemeUtils.setLiked(activity, info.name, true);
                        info.isLike = true;
                        MobclickThemeReceiver.onEvent(activity,"theme_click_favorite");
                    } else {
                        ThemeUtils.downvote(activity, info);
                        likeNum.setText((likeCount - 1) + "");
                        ThemeUtils.setLikeNum(activity, info.name, likeCount - 1);
                        info.themeLike = likeCount - 1;
                        likeIcon.setImageResource(R.drawable.ic_love);

                        ThemeUtils.setLiked(activity, info.name, false);
                        info.isLike = false;
                    }
                    likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.like_icon_anim));
                }
            });
            convertView.setTag(info);
        }
        return convertView;
    }

    public ThemeMoreGridAdapter(Context context, List<ThemeInfo> itemList) {
        // The context must be an Activity, or this cast throws ClassCastException; the activity
        // supplies the Application for the prime check and the tab switch for the extra tile.
        this.activity = (Activity) context;
        this.items = itemList;
        this.columnCount = activity.getResources().getInteger(R.integer.theme_grid_columns_online);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Nulls activity, inflater and items, so it can run only once and no rows may be bound
     * afterwards.
     */
    public void releaseItems() {
        activity = null;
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
        // The extra position is the trailing tile; after releaseItems the null list gives zero.
        return items != null ? (items.size() + 1) : 0;
    }
}
