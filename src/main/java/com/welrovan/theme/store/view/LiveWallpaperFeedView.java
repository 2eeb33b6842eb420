/*
 * Shows a two-column grid of up to 20 randomly picked live wallpapers, plus a full-width "more"
 * row at its end. Each card loads its preview with Glide and offers a like toggle and a tap to
 * preview. onStart runs the JSON load on the IO dispatcher through LoadFeedCoroutine, which calls
 * loadWallpapers. That method posts the new list to the main thread and refreshes the adapter, and
 * a completion callback then refreshes it once more on the main dispatcher. The adapter, its item
 * decoration and its span lookup all read the outer view's wallpaperItems, spanCount and
 * edgePadding, so the footer's position is always wallpaperItems.size().
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welrovan.theme.databinding.AbstractThemeMoreBinding;
import com.welrovan.theme.databinding.RecyclerBaseBinding;
import com.welrovan.theme.databinding.ThemeItemBaseBinding;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.TabView;
import com.tortadex.LoveStore;
import com.tortadex.category.CategoryItem;
import com.tortadex.preview.ThemePreviewDrawable;
import com.tortadex.effects.EffectConfig;
import com.tortadex.effects.ImageUtils;
import com.tortadex.preview.PreviewActivity;
import com.tortadex.settings.LoveStateHelper;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoader;
import com.model.x.launcher.R;

import app.base.text.util.StrUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import org.json.JSONObject;

public final class LiveWallpaperFeedView extends TabView implements CoroutineScope {

    /**
     * Scope that backs getCoroutineContext, so the async load started in onStart and the refresh
     * launched after it both run in it.
     */
    private final CoroutineScope coroutineScope = ImageUtils.createCoroutineScope();
    private RecyclerBaseBinding binding;
    /**
     * Placeholder options applied to every preview request in onBindViewHolder; they are set at
     * the end of the constructor, after the adapter is built, but are read only when a row binds.
     */
    public RequestOptions requestOptions;

    /**
     * Column count used by the decoration and the span lookup; it is assigned in the constructor
     * body, after the adapter field has been initialised, so those two read it each time rather
     * than keeping a copy.
     */
    private final int spanCount;
    private int edgePadding;
    /**
     * Rows shown by the adapter; replaced only on the main thread, by the runnable that
     * loadWallpapers posts.
     */
    private final ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();
    /**
     * Filled by WallpaperLoader.parseWallpapers during the background load.
     */
    private final ArrayList<CategoryItem> categories = new ArrayList<>();

    private final FeedAdapter feedAdapter = new FeedAdapter();

    /**
     * Adapter with two view types: 0 for a wallpaper card at positions 0 to size-1, and
     * moreViewType for the single footer at position size.
     */
    public final class FeedAdapter extends RecyclerView.Adapter {
        private final int moreViewType;
        private GridLayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;

        public FeedAdapter() {
            moreViewType = 1;

            // The grid's column count is the literal 2 here, while the decoration and span lookup
            // use spanCount, so they line up only while spanCount is also 2.
            layoutManager = new GridLayoutManager(getContext(), 2);
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    // getChildAdapterPosition gives -1 for a view with no adapter position; -1 % 2
                    // is -1 in Java, so such a view takes the right-column branch with a zero top.
                    int pos = parent.getChildAdapterPosition(view);

                    if (pos != wallpaperItems.size()) { // exclude bottom "MORE" view
                        int verticalSpace = edgePadding / 2;
                        int horizontalSpace = edgePadding / 2;

                        // The left column gets the full edgePadding on its outer side and half on
                        // the inner side, and the right column gets the mirror, so two neighbours
                        // share one edgePadding gap. With edgePadding 16, position 0 gets (16, 0,
                        // 8, 8) and position 3 gets (8, 8, 16, 8); the first row has no top
                        // offset.
                        if (pos % spanCount == 0) {
                            outRect.set(edgePadding, pos < spanCount ? 0 : verticalSpace,
                                    horizontalSpace, verticalSpace);
                        } else {
                            outRect.set(horizontalSpace, pos < spanCount ? 0 : verticalSpace,
                                    edgePadding, verticalSpace);
                        }
                    }
                }
            };

            // Add custom SpanSizeLookup to set "MORE" view with spansize = spanCount.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes all spanCount columns, so it sits alone on the last row.
                    if (position == wallpaperItems.size()) {
                        return spanCount; // use full span
                    } else {
                        return 1;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty list gives no rows at all, not even the footer; otherwise there is one
            // extra row. For example, 20 items give 21 rows, with the footer at position 20.
            return wallpaperItems.size() == 0 ? 0 : wallpaperItems.size() + 1;
        }

        public final RecyclerView.ItemDecoration getItemDecoration() {
            return itemDecoration;
        }

        public final GridLayoutManager getLayoutManager() {
            return layoutManager;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BindingViewHolder holder;
            // Type 0 inflates a wallpaper card and every other type gets the footer layout; the
            // holder keeps the binding so onBindViewHolder can cast it back to the matching
            // binding class.
            if (viewType == 0) {
                ThemeItemBaseBinding binding =
                        DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                                R.layout.theme_latest_view_item, parent,false);
                holder = new BindingViewHolder(binding);
            } else {
                AbstractThemeMoreBinding binding =
                        DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                                R.layout.theme_more_item, parent,false);
                holder = new BindingViewHolder(binding);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == wallpaperItems.size()) {
                return moreViewType;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            BindingViewHolder holder = (BindingViewHolder) viewHolder;
            // In the card branch the binding is a ThemeItemBaseBinding, because onCreateViewHolder
            // paired that class with type 0.
            if (getItemViewType(position) == 0) {
                final ThemeItemBaseBinding binding = (ThemeItemBaseBinding) holder.getBinding();
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

                final WallpaperItem bean = wallpaperItems.get(position);

                // The request uses centerCrop with a cross-fade and the shared placeholder; into()
                // on a recycled ImageView replaces that view's earlier Glide request.
                RequestBuilder<Drawable> request = (RequestBuilder<Drawable>) Glide.with(getContext())
                        .asDrawable().centerCrop();
                request.load(bean.getImageUrl()).transition(DrawableTransitionOptions.withCrossFade())
                        .apply((RequestOptions)requestOptions).into(binding.previewImage);

                // The shown count is the stored count plus one when the user has liked the item: a
                // loveCount of 41 that is liked shows 42.
                int loveCount = bean.getLoveCount();
                boolean loved = LoveStateHelper.isLoved(LiveWallpaperFeedView.this.getContext(), bean.getName());
                if (loved) {
                    loveCount++;
                }
                binding.likeIcon.setImageResource(loved ? R.drawable.ic_love_selected : R.drawable.ic_love);

                binding.themeName.setText(bean.getName());
                StrUtils.formatCount(loveCount, "", binding.likeCount);
                // The new tag is made invisible, keeping its space, only when
                // EffectConfig.showCount is set and the item is not free; otherwise it is visible.
                binding.newTag.setVisibility(EffectConfig.showCount && !bean.isFree() ?
                        View.INVISIBLE : View.VISIBLE);
                binding.infoLayout.setVisibility(View.VISIBLE);
                binding.likeIcon.setOnClickListener(v -> {
                    // Flips the stored like state, then shows the stored count plus one if the
                    // item is now liked.
                    boolean val = !LoveStateHelper.isLoved(getContext(), bean.getName());
                    LoveStateHelper.setLoved(getContext(), bean.getName(), val);
                    int count = bean.getLoveCount();
                    if (val) {
                        count++;
                    }
                    binding.likeCount.setText(count + "");
                    // The count saved here is bean.getLoveCount(), read before any reload below,
                    // so it excludes the user's own like.
                    LoveStateHelper.saveLoveCount(getContext(), bean.getName(), bean.getLoveCount());

                    PreviewActivity.notifyLoveChanged(LiveWallpaperFeedView.this.getContext(), bean, val);
                    // The like state is stored before the row is marked changed, so the rebind
                    // reads the new state through LoveStateHelper; position is the one captured
                    // when this row was bound.
                    FeedAdapter.this.notifyItemChanged(position);

                    ImageView loveIconView = binding.likeIcon;
                    if(val){
                        loveIconView.setImageResource(R.drawable.ic_love_selected);
                        // On a like, the bean's count is reloaded from LoveStore and the item is
                        // saved there; on an unlike, the item is removed from LoveStore.
                        bean.setLoveCount(LoveStore.loadLoveCount(LiveWallpaperFeedView.this.getContext(),
                                bean.getName()));
                        LoveStore.saveLove(getContext(),bean);
                    }else{
                        loveIconView.setImageResource(R.drawable.ic_love);
                        LoveStore.removeLove(getContext(),bean);

                    }
                });

                binding.previewImage.setOnClickListener(v -> {
                    PreviewActivity.startPreview(getContext(), bean, false);
                });
            } else {
                AbstractThemeMoreBinding binding =
                        (AbstractThemeMoreBinding) holder.getBinding();
                // In the footer branch, a tap opens the store on the "LIVE_WALLPAPER" tab.
                binding.themeMore.setOnClickListener(v -> {
                    KKStoreTabHostActivity.startStoreTab(getContext(), "LIVE_WALLPAPER", 0, false);
                });
            }
        }
    }

    /**
     * Holder that keeps the data-binding object made for its view, so the bind code reaches the
     * typed child views through it.
     */
    public static final class BindingViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ViewDataBinding getBinding() {
            return binding;
        }
    }

    //----- LiveWallpaperFeedView
    public LiveWallpaperFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWallpaperFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        spanCount = 2;

        // Inflates the feed layout attached to this view; its recycler then gets the adapter, the
        // grid manager and the spacing decoration built by FeedAdapter.
        binding = (RecyclerBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.theme_feed_view, this, true);

        // The dimension is read as a float and truncated to whole pixels; half of it is used
        // between columns and between rows.
        edgePadding = (int) context.getResources().getDimension(R.dimen.theme_item_list_padding_start_end);

        binding.recyclerView.setAdapter(feedAdapter);
        binding.recyclerView.setLayoutManager(feedAdapter.getLayoutManager());
        binding.recyclerView.addItemDecoration(feedAdapter.getItemDecoration());

        // Each card shows a ThemePreviewDrawable until its image arrives.
        Drawable defaultDrawable = new ThemePreviewDrawable(context);
        requestOptions = (RequestOptions) new RequestOptions().placeholder(defaultDrawable);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Delegates to the scope from ImageUtils, which lets this view be passed as the scope to
        // async and launch.
        return coroutineScope.getCoroutineContext();
    }

    /**
     * Rebuilds the feed from the wallpaper JSON, fetched from the server when none is cached yet
     * (this runs off the main thread). On any load or parse failure the list stays
     * empty, so the adapter shows no rows. Parsed categories are added to the categories list,
     * which is never cleared.
     */
    public static final void loadWallpapers(final LiveWallpaperFeedView feedView) {
        ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();

        // Parsing goes into a local list, swapped into the shown one on the main thread, so a
        // failure partway through leaves the feed empty rather than partly filled.
        try {
            // Cached JSON is used first, and only a null result triggers a download; an exception
            // from either call or from parsing lands in the catch below.
            String jsonStr = WallpaperLoader.loadJson(feedView.getContext());
            if (jsonStr == null) {
                jsonStr = WallpaperLoader.download(feedView.getContext());
            }
            JSONObject json = new JSONObject(jsonStr);
            WallpaperLoader.parseWallpapers(json, wallpaperItems, feedView.categories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps at most 20 items
        List<WallpaperItem> shown = CollectionsKt.shuffled(wallpaperItems).subList(0,
                Math.min(20, wallpaperItems.size()));
        // Shuffling makes the kept 20 differ between loads: 35 parsed items keep 20 random ones, 7
        // keep all seven in random order, and none leaves the feed empty. The swap and the notify
        // run together on the main looper, because a RecyclerView adapter must only change on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            feedView.wallpaperItems.clear();
            feedView.wallpaperItems.addAll(shown);
            feedView.feedAdapter.notifyDataSetChanged();
        });
    }

    //----- TabView
    @Override
    public void onCreate(Bundle args) {
        // Do nothing
    }

    @Override
    public void onStart() {
        // Runs the load on the IO dispatcher in this view's scope, and each call starts a fresh
        // load. The completion handler runs once the job ends, whether it returned or failed, and
        // refreshes the adapter again on the main dispatcher.
        BuildersKt.async(this, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadFeedCoroutine(this, null))
                .invokeOnCompletion(new ErrorHandler(this));
    }

    /**
     * Completion callback for the load job; it ignores the Throwable, so it acts the same after
     * success, failure or cancellation.
     */
    private static final class ErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
        final LiveWallpaperFeedView feedView;
        ErrorHandler(LiveWallpaperFeedView feedView) {
            super(1);
            this.feedView = feedView;
        }

        @Override
        public Unit invoke(Throwable throwable) {
            // Completion handlers can run on the thread that finished the job, so the adapter is
            // touched only from a coroutine launched on the main dispatcher.
            BuildersKt.launch(feedView, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT,
                    new NotifyAdapterCoroutine(feedView, null));
            return Unit.INSTANCE;
        }

        /**
         * One-shot coroutine whose body calls notifyDataSetChanged on the feed's adapter.
         */
        private static final class NotifyAdapterCoroutine extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            final LiveWallpaperFeedView feedView;

            NotifyAdapterCoroutine(LiveWallpaperFeedView feedView, Continuation<? super NotifyAdapterCoroutine> completion) {
                super(2, (Continuation) completion);
                this.feedView = feedView;
            }

            @Override
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
                // Builds a fresh instance for the given completion through create and runs its
                // body at once.
                return ((NotifyAdapterCoroutine) (Object) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new NotifyAdapterCoroutine(feedView, (Continuation) completion);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                ImageUtils.throwOnFailure(result);
                feedView.feedAdapter.notifyDataSetChanged();
                return Unit.INSTANCE;
            }
        }
    }

    public final FeedAdapter getFeedAdapter() {
        return feedAdapter;
    }

    public final int getSpanCount() {
        return spanCount;
    }

    public final int getEdgePadding() {
        return edgePadding;
    }

    /**
     * Returns the adapter's own list, not a copy; changes to it show only after an adapter notify
     * on the main thread.
     */
    public final ArrayList<WallpaperItem> getWallpaperItems() {
        return wallpaperItems;
    }
}
