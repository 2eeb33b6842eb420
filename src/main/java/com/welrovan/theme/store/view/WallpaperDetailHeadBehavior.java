/*
 * Measures a ThemeAppBarLayout head on the first accepted vertical nested scroll. It also wraps
 * the scrolling CustomRecyclerView's listener in a HeadScrollListener, which forwards every event
 * to the listener it replaced. applyScrollProgress turns a head translation into the divider
 * line's width and alpha, using the margin, scroll height and sizes cached at that first start.
 * onStartNestedScroll returns false on every path, so it only does this setup and never takes the
 * gesture.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.util.BitmapUtils;
import com.model.x.launcher.R;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class WallpaperDetailHeadBehavior extends CoordinatorLayout.Behavior<ThemeAppBarLayout> {
    private float margin;
    private float scrollHeight;
    private WeakReference<HeadScrollListener> scrollListenerRef;
    private int headHeight;
    /**
     * Head height minus half the scroll height, set together with headHeight. For a 600 px head
     * and a 200 px scroll height it is 500.
     */
    private int collapseThreshold;

    /**
     * Does nothing until onStartNestedScroll has cached the divider view. As |transY| grows toward
     * half the scroll height, the divider shrinks inward by up to one margin on each side and
     * fades in. Example with scrollHeight 200: transY -50 gives percentY 0.5, a width of
     * parentWidth minus one margin, and alpha 0.5. At -100 the width is parentWidth and alpha is
     * 1.
     */
    public static final void applyScrollProgress(WallpaperDetailHeadBehavior behavior, int transY) {
        View dividerLineView = behavior.dividerView;
        if (dividerLineView == null) {
            return;
        }

        int standardScroll = (int)behavior.scrollHeight;
        int scrollThreshold = standardScroll / 2;

        float offset = Math.abs(transY);
        float appbarScrollHeight =  behavior.scrollHeight;
        float percentY =  1.0f - offset / (appbarScrollHeight - appbarScrollHeight / 2);
        float commonMargin = behavior.margin;

        ViewGroup.LayoutParams layoutParams = behavior.dividerLayoutParams;
        Intrinsics.checkNotNull(layoutParams);
        layoutParams.width = (int)((float)behavior.parentWidth - (float)2 * commonMargin * percentY);
        dividerLineView.setLayoutParams(behavior.dividerLayoutParams);
        dividerLineView.setAlpha(Math.abs(transY) / (behavior.scrollHeight / 2));
    }

    private View dividerView;
    private ViewGroup.LayoutParams dividerLayoutParams;
    private int parentWidth;
    public WallpaperDetailHeadBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        this.margin = resources.getDimension(R.dimen.common_margin);
        this.scrollHeight = resources.getDimension(R.dimen.standard_scroll_height);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ThemeAppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // The block runs only for a vertical scroll, when the space left beside the scrolling
        // content is no larger than the head, and while headHeight is still not captured. It runs
        // again on later starts for as long as the measured head height is 0.
        if (((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && coordinatorLayout.getHeight() - directTargetChild.getHeight() <= child.getHeight()) && this.headHeight <= 0) {
            this.headHeight = child.getMeasuredHeight();
            int standardScroll = (int) (this.scrollHeight / 2);
            this.collapseThreshold = this.headHeight - standardScroll;
            // The divider view, its LayoutParams and the head width are cached here for
            // applyScrollProgress.
            this.dividerView = child.findViewById(R.id.divider_line);
            this.dividerLayoutParams = this.dividerView == null ? null : this.dividerView.getLayoutParams();
            this.parentWidth = child.getMeasuredWidth();
            if (target instanceof CustomRecyclerView) {
                // A live listener installed earlier is either bound to this same list, in which
                // case the method returns without reinstalling, or is detached by putting its
                // wrapped listener back on its old list.
                WeakReference scrollRef = this.scrollListenerRef;
                if ((scrollRef == null ? null : scrollRef.get()) != null) {
                    scrollRef = this.scrollListenerRef;
                    HeadScrollListener headListener = null;
                    if (scrollRef == null) {
                        headListener = null;
                    } else {
                        headListener = (HeadScrollListener) scrollRef.get();
                    }

                    if (Intrinsics.areEqual(headListener == null ? null : headListener.getRecyclerView(), target)) {
                        return false;
                    }

                    RecyclerView.OnScrollListener listener = null;
                    if (headListener != null) {
                        listener = headListener.getDelegate();
                    }

                    if (listener != null) {
                        RecyclerView rv = headListener.getRecyclerView();
                        if (rv != null) {
                            rv.setOnScrollListener(headListener.getDelegate());
                        }
                    }
                }

                // A new wrapper is installed only when BitmapUtils.enableScrollListener is set.
                // Holding it through a WeakReference leaves the list, not the behavior, keeping it
                // alive.
                if (BitmapUtils.enableScrollListener) {
                    HeadScrollListener listener = new HeadScrollListener((RecyclerView) target);
                    ((CustomRecyclerView) target).setOnScrollListener(listener);
                    this.scrollListenerRef = new WeakReference(listener);
                }
            }
        }
        return false;
    }

    public final class HeadScrollListener extends ScrollDistanceTracker {
        /** The behavior this listener reports the scroll offset to. */
        final WallpaperDetailHeadBehavior behavior = WallpaperDetailHeadBehavior.this;
        private RecyclerView recyclerView;
        private RecyclerView.OnScrollListener delegate;

        /**
         * Reads the list's current listener as the delegate before the behavior replaces it. A
         * plain RecyclerView gets no delegate.
         */
        public HeadScrollListener(@NonNull RecyclerView rv) {
            this.recyclerView = rv;
            if (rv instanceof CustomRecyclerView) {
                this.delegate = ((CustomRecyclerView)rv).getScrollListener();
            }
        }

        public final RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public final RecyclerView.OnScrollListener getDelegate() {
            return delegate;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The tracker handles each event first, then the delegate sees it, for state changes
            // and scroll steps alike.
            super.onScrollStateChanged(recyclerView, newState);
            if (this.delegate != null) {
                this.delegate.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (this.delegate != null) {
                this.delegate.onScrolled(recyclerView, dx, dy);
            }
        }
    }
}
