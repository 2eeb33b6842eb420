/*
 * Shows a two-column grid of wallpapers, ended by a full-width tile that opens the store's
 * wallpaper tab. onCreate and update both start loadWallpapers on the IO dispatcher.
 * loadWallpapers builds a selection from the stored JSON and posts the list swap and adapter
 * refresh to the main looper. Once loading ends, a second coroutine is launched on the main
 * dispatcher. The inner adapter reads the shared wallpapers list and owns the grid layout manager
 * and spacing decoration. Its click handlers open a detail pager, toggle a persisted like, or open
 * the store tab.
 */
package com.welrovan.theme.store.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.databinding.AbstractThemeMoreBinding;
import com.welrovan.theme.databinding.RecyclerBaseBinding;
import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.RateAdHelper;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.WallpaperDetailPagerActivity;
import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.tortadex.effects.ImageUtils;
import com.tortadex.preview.ThemePreviewDrawable;
import com.model.x.launcher.R;
import com.squareup.picasso.RequestCreator;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class WallpaperFeedView extends TabView implements CoroutineScope {
    /**
     * All coroutines launched from this view run in this scope, because getCoroutineContext
     * returns its context.
     */
    private final CoroutineScope scope = ImageUtils.createScope();

    public RecyclerBaseBinding binding;

    /**
     * Must match the GridLayoutManager span of 2 and the full-width span of the last tile.
     */
    private final int spanCount = 2;
    private int itemSpacing;

    /**
     * Read by the adapter on the main thread. Within this file it is changed only in the runnable
     * that loadWallpapers posts to the main looper.
     */
    private final ArrayList<ThemeWallpaper> wallpapers = new ArrayList<>();

    private final WallpaperFeedAdapter adapter =
            new WallpaperFeedAdapter();


    public WallpaperFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the inflated layout becomes a child of this view.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.theme_feed_view, this, true);
        this.binding = (RecyclerBaseBinding) binding;
        // getDimension returns pixels as a float; the cast drops the fraction.
        itemSpacing = (int) getContext().getResources()
                .getDimension(R.dimen.theme_item_list_padding_start_end);
        RecyclerBaseBinding recyclerBinding = (RecyclerBaseBinding) binding;
        // The adapter field is set before this body runs, so its layout manager and decoration
        // already exist here.
        recyclerBinding.recyclerView.setAdapter(adapter);
        recyclerBinding.recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerBinding.recyclerView.addItemDecoration(adapter.getItemDecoration());
    }

    @Override
    public void onCreate(Bundle bundle) {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // After loading ends, with or without a Throwable, a refresh is launched on the main
        // dispatcher.
        final class LoadCompletionHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
            LoadCompletionHandler() {
                super(1);
            }

            @Override
            public Unit invoke(Throwable th) {
                WallpaperFeedView feedView = WallpaperFeedView.this;
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                // The handler receives null on normal completion, otherwise the failure or
                // cancellation cause. It launches either way.
                BuildersKt.launch(feedView, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new OnCreateRefreshContinuation(feedView, null));
                return Unit.INSTANCE;
            }
        }
        // Loading runs on the IO dispatcher so the file read and parse stay off the
        // caller's thread.
        BuildersKt.async(this, Dispatchers.getIO(),
                CoroutineStart.DEFAULT, new LoadWallpapersContinuation(this, null)
        ).invokeOnCompletion(new LoadCompletionHandler());
    }

    /**
     * No work is needed on resume or pause; loading happens only in onCreate and update.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    /**
     * Same pattern as onCreate: a reload on IO, then a launch on the main dispatcher once it
     * completes.
     */
    @Override
    public void update() {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        final class UpdateCompletionHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
            UpdateCompletionHandler() {
                super(1);
            }

            @Override
            public Unit invoke(Throwable th) {
                WallpaperFeedView feedView = WallpaperFeedView.this;
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                // The follow-up runs on the main dispatcher whether the reload succeeded or not.
                BuildersKt.launch(feedView, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT,
                        new UpdateRefreshContinuation(feedView, null)
                );
                return Unit.INSTANCE;
            }
        }
        BuildersKt.async(this, Dispatchers.getIO(),
                CoroutineStart.DEFAULT, new RefreshWallpapersContinuation(this, null)
        ).invokeOnCompletion(new UpdateCompletionHandler());
    }

    /**
     * Holds either a wallpaper item binding or a more-tile binding; onBindViewHolder casts it by
     * view type.
     */
    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public WallpaperViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ViewDataBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Runs on an IO thread. If the JSON is null, an empty list is posted, which clears the grid.
     */
    public static final void loadWallpapers(WallpaperFeedView feedView) {
        String sb = ImageFileUtils.getWallpaperJson(feedView.getContext());
        // The list is built here, off the main thread, and swapped into the shown one on the main
        // thread with the adapter told at once, so no layout sees it half built.
        ArrayList<ThemeWallpaper> wallpapers = new ArrayList<>();
        if (sb != null) {
            List<ThemeWallpaper> beans = ImageFileUtils.parseWallpapers(sb);
            List<ThemeWallpaper> likes = new ArrayList<>();
            List<ThemeWallpaper> firstView = new ArrayList<>();
            List<ThemeWallpaper> restBeans = new ArrayList<>();

            // Keep the six most liked wallpapers, then the first six dropped ones,
            // and fill up with the rest before shuffling.
            Intrinsics.checkNotNullExpressionValue(beans, "beans");
            // Example with 15 wallpapers: likes keeps 6 and the first 6 evicted go to firstView.
            // The remaining 3 go to restBeans, and all 3 fit under the 20 cap, giving 15 before
            // the shuffle.
            for (ThemeWallpaper bean : beans) {
                likes.add(bean);
                // On the seventh entry the list is sorted by likes, high to low, and the
                // least-liked one is evicted. likes therefore never holds more than six.
                if (likes.size() > 6) {
                    Collections.sort(likes, WallpaperFeedView::compareByLikes);
                    bean = likes.remove(likes.size() - 1);
                    Intrinsics.checkNotNullExpressionValue(bean, "likes.removeAt(likes.size -1)");

                    if (firstView.size() < 6) {
                        firstView.add(bean);
                    } else {
                        restBeans.add(bean);
                    }
                }
            }

            wallpapers.addAll(likes);
            wallpapers.addAll(firstView);

            // wallpapers holds at most 12 here, so count is at least 8. With 30 inputs, 8 of the
            // 18 leftovers are added, for 20 in total.
            int count = Math.max(1, 20 - wallpapers.size());
            wallpapers.addAll(restBeans.subList(0, Math.min(count, restBeans.size())));
            Collections.shuffle(wallpapers);
        }
        // Clearing, refilling and notifying in one posted runnable keeps the shown list and the
        // adapter in step on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            feedView.wallpapers.clear();
            feedView.wallpapers.addAll(wallpapers);
            feedView.adapter.notifyDataSetChanged();
        });
    }

    /**
     * Orders by likeNum descending; the subtraction can overflow only for counts near the int
     * limits.
     */
    public static int compareByLikes(ThemeWallpaper p0, ThemeWallpaper p1) {
        return p1.likeNum - p0.likeNum;
    }

    /**
     * Adapter positions 0 to size-1 are wallpapers and position size is the more tile. An empty
     * list yields zero items, with no tile.
     */
    public final class WallpaperFeedAdapter extends RecyclerView.Adapter {
        private GridLayoutManager layoutManager;
        private int moreViewType = 1;
        private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                Intrinsics.checkNotNullParameter(rect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                super.getItemOffsets(rect, view, recyclerView, state);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                // The more tile gets no offsets. Other items get an outer edge of the full spacing
                // and an inner edge of half, e.g. 16 px spacing gives 16/8 on the left column and
                // 8/16 on the right.
                if (childAdapterPosition != getWallpapers().size()) {
                    int itemSpacing = getItemSpacing() / 2;
                    int top = 0;
                    int spanCount = childAdapterPosition % getSpanCount();
                    if (spanCount == 0) {
                        int left = getItemSpacing();
                        // The first row gets no top gap; later rows get half the spacing, and each
                        // bottom is always half.
                        if (childAdapterPosition >= getSpanCount()) {
                            top = itemSpacing;
                        }
                        rect.set(left, top, itemSpacing, itemSpacing);
                    } else {
                        if (childAdapterPosition >= getSpanCount()) {
                            top = itemSpacing;
                        }
                        rect.set(itemSpacing, top, getItemSpacing(), itemSpacing);
                    }
                }
            }
        };

        public WallpaperFeedAdapter() {
            layoutManager = new GridLayoutManager(WallpaperFeedView.this.getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The more tile spans both columns; each wallpaper takes one.
                    return position == getWallpapers().size() ? 2 : 1;
                }
            });
        }

        private static void openDetail(WallpaperFeedView feedView, ThemeWallpaper themeWallpaper, View view) {
            Intrinsics.checkNotNullParameter(feedView, "feedView");
            Intrinsics.checkNotNullParameter(themeWallpaper, "$bean");
            Context applicationContext = feedView.getContext().getApplicationContext();
            // The detail opens unless the application is a RateAdHelper, the context is an
            // Activity, and showPrimeRateDialog returns true.
            if (applicationContext == null || !(applicationContext instanceof RateAdHelper)
                    || !(feedView.getContext() instanceof Activity) || !
                    ((RateAdHelper) applicationContext).showPrimeRateDialog(
                            (Activity) feedView.getContext())) {
                Context context = feedView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                WallpaperDetailPagerActivity.start(context, themeWallpaper);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
            Intrinsics.checkNotNullParameter(wallpaperViewHolder, "holder");
            if (wallpaperViewHolder.getItemViewType() == 0) {
                // Without a context the holder is left unbound.
                if (getContext() != null) {
                    final Object obj = getWallpapers().get(i);
                    Intrinsics.checkNotNullExpressionValue(obj, "wallpaperDataBeans[position]");
                    ThemeWallpaper themeWallpaper = (ThemeWallpaper) obj;
                    WallpaperItemBinding wallpaperItemBinding =
                            (WallpaperItemBinding) wallpaperViewHolder.getBinding();
                    wallpaperItemBinding.titleView.setText(String.valueOf(themeWallpaper.likeNum));
                    wallpaperItemBinding.firstImage.setVisibility(
                            themeWallpaper.isApplied ? View.VISIBLE : View.GONE);
                    // An empty thumbUri skips the image request entirely.
                    if (themeWallpaper.thumbUri.length() > 0) {
                        RequestCreator requestCreator = ProgressImageLoader.getPicasso(getContext())
                                .load(themeWallpaper.thumbUri);
                        requestCreator.placeholder(new ThemePreviewDrawable(wallpaperItemBinding.secondImage));
                        requestCreator.into(wallpaperItemBinding.secondImage,
                                new ShadowLoadCallback(WallpaperFeedView.this, wallpaperItemBinding));
                    }
                    wallpaperItemBinding.secondImage.setOnClickListener(
                            v -> openDetail(WallpaperFeedView.this, themeWallpaper, v));
                    // The stored like state is copied onto the bean at each bind, so toggleLike
                    // starts from what is persisted.
                    boolean likedImage = ImageFileUtils.isLiked(getContext(), themeWallpaper.wallpaperName);
                    themeWallpaper.isLike = likedImage;
                    wallpaperItemBinding.imageButton.setImageResource(
                            likedImage ? R.drawable.ic_love_selected : R.drawable.ic_love);
                    wallpaperItemBinding.imageButton.setOnClickListener(
                            v -> toggleLike(themeWallpaper, wallpaperItemBinding, WallpaperFeedView.this, v));
                    return;
                }
                return;
            }
            ((AbstractThemeMoreBinding) wallpaperViewHolder.getBinding()).themeMore.setOnClickListener(
                    v -> openStoreTab(WallpaperFeedView.this, v));
        }

        /**
         * Flips the like state and keeps icon, storage and count in step. Example: an unliked
         * wallpaper at 10 is saved as liked, shows the selected icon and displays 11.
         */
        private static void toggleLike(ThemeWallpaper themeWallpaper, WallpaperItemBinding wallpaperItemBinding,
                                       WallpaperFeedView feedView, View view) {
            int i;
            ImageView imageView;
            int i2;
            Intrinsics.checkNotNullParameter(themeWallpaper, "$bean");
            Intrinsics.checkNotNullParameter(wallpaperItemBinding, "$binding");
            Intrinsics.checkNotNullParameter(feedView, "feedView");
            if (themeWallpaper.isLike) {
                imageView = wallpaperItemBinding.imageButton;
                i2 = R.drawable.ic_love;
            } else {
                imageView = wallpaperItemBinding.imageButton;
                i2 = R.drawable.ic_love_selected;
            }
            imageView.setImageResource(i2);
            // The branch is decided on the old isLike value, which is flipped only after the count
            // changes.
            if (themeWallpaper.isLike) {
                ImageFileUtils.removeLikedWallpaper(feedView.getContext(), themeWallpaper);
                ImageFileUtils.setLiked(feedView.getContext(), themeWallpaper.wallpaperName, false);
                i = themeWallpaper.likeNum - 1;
            } else {
                ImageFileUtils.saveLikedWallpaper(feedView.getContext(), themeWallpaper);
                ImageFileUtils.setLiked(feedView.getContext(), themeWallpaper.wallpaperName, true);
                i = themeWallpaper.likeNum + 1;
            }
            themeWallpaper.likeNum = i;
            themeWallpaper.isLike = !themeWallpaper.isLike;
            wallpaperItemBinding.titleView.setText(String.valueOf(themeWallpaper.likeNum));
        }

        private static void openStoreTab(WallpaperFeedView feedView, View view) {
            Intrinsics.checkNotNullParameter(feedView, "feedView");
            // Opens the store host on its wallpaper tab.
            KKStoreTabHostActivity.startStoreTab(feedView.getContext(), "WALLPAPER", 0, false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // View type 0 is a wallpaper item; any other type gets the more-tile layout.
            if (i == 0) {
                ViewDataBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                        R.layout.wallpaper_feed_item_view, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(itemBinding, "binding");
                return new WallpaperViewHolder(itemBinding);
            }
            ViewDataBinding moreBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.theme_more_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(moreBinding, "binding");
            return new WallpaperViewHolder(moreBinding);
        }

        @Override
        public int getItemCount() {
            // One extra slot for the more tile, but only when there are wallpapers.
            return getWallpapers().size() == 0 ? 0 : getWallpapers().size() + 1;
        }

        public final RecyclerView.ItemDecoration getItemDecoration() {
            return this.itemDecoration;
        }

        @Override
        public int getItemViewType(int i) {
            // Only the position just past the last wallpaper gets the more-tile type.
            return i == getWallpapers().size() ? this.moreViewType : 0;
        }

        public final GridLayoutManager getLayoutManager() {
            return this.layoutManager;
        }
    }

    public final WallpaperFeedAdapter getAdapter() {
        return this.adapter;
    }

    public final RecyclerBaseBinding getBinding() {
        RecyclerBaseBinding recyclerBaseBinding = this.binding;
        // Throws the uninitialized-property error if binding was never set.
        if (recyclerBaseBinding != null) {
            return recyclerBaseBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final int getSpanCount() {
        return this.spanCount;
    }

    public final int getItemSpacing() {
        return this.itemSpacing;
    }

    public final ArrayList<ThemeWallpaper> getWallpapers() {
        return this.wallpapers;
    }
}
