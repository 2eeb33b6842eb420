/*
 * Slides the attached list up through translationY while a staggered grid at its top is scrolled,
 * and settles it fully open or fully collapsed when a gesture ends mid-way. On touch down it
 * records which end the gesture started from and toggles ViewPager2 paging. onStopNestedScroll
 * then starts a SettleAnimator that drives the shared OverScroller frame by frame. While that
 * scroller runs, touches are intercepted and flings consumed.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.welrovan.theme.store.WallpaperDetailPagerActivity;
import com.welrovan.theme.store.util.BitmapUtils;
import com.model.x.launcher.R;


import java.lang.ref.WeakReference;

public final class WallpaperDetailScrollBehavior extends CoordinatorLayout.Behavior<RecyclerView> {
    private final Context hostContext;
    private final OverScroller scroller;
    private final int collapsedState = 2;
    private SettleAnimator settleRunnable;
    private int settleTarget;

    /**
     * Must be assigned before the first ACTION_DOWN, because onInterceptTouchEvent reads it
     * without a null check.
     */
    public WeakReference<ViewPager2> viewPagerRef;

    public WallpaperDetailScrollBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.hostContext = context;
        // When the flag is set, the scroller uses a cubic curve with control points (0.3, 0) and
        // (0.1, 1) instead of its default interpolator.
        if (BitmapUtils.supportsPathInterpolator) {
            PathInterpolator interpolator = new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f);
            this.scroller = new OverScroller(this.hostContext, interpolator);
        } else {
            this.scroller = new OverScroller(this.hostContext);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull RecyclerView child, @NonNull MotionEvent ev) {
        if (!this.scroller.isFinished()) {
            return true;
        }

        // Action 0 is ACTION_DOWN. The start state chooses the settle direction later and allows
        // paging only when the list began fully open.
        if (ev.getAction() == 0) {
            if (child.getTranslationY() <= -this.getHeaderOffset()) {
                this.settleTarget = this.collapsedState;
            } else {
                this.settleTarget = 0;
            }

            ViewPager2 pager = this.viewPagerRef.get();
            if (pager != null) {
                pager.setUserInputEnabled(this.settleTarget == 0);
            }

            child.removeCallbacks(this.settleRunnable);
            this.settleRunnable = null;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {

        // accept vertical nested scrolls only
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View target, float velocityX, float velocityY) {
        // Returning true consumes the fling so the list does not fling itself. This happens while
        // the view is not fully collapsed or while a settle is still running.
        return !(child.getTranslationY() > -this.getHeaderOffset()) && this.scroller.isFinished() ? super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY) : true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (target instanceof RecyclerView) {
            RecyclerView.LayoutManager lam = ((RecyclerView) target).getLayoutManager();
            if (lam instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lam;
                View childView = layoutManager.getChildAt(0);
                int firstVisiblePosition = layoutManager.getChildCount() > 0 && childView != null
                        ? layoutManager.getPosition(childView) : 0;
                // Acts only when the grid shows position 0 flush with its top padding. An empty
                // list passes as well, because its position counts as 0.
                if (firstVisiblePosition == 0 && (childView == null || childView.getTop() == target.getPaddingTop())) {
                    // Example with an offset of 500: translation 0 with dy 40 gives -40;
                    // translation -480 with dy 50 gives -530, which is raised to -500.
                    if ((child.getTranslationY() < 0 && child.getTranslationY() > -this.getHeaderOffset())
                            || (child.getTranslationY() == 0 && dy > 0)
                            || (child.getTranslationY() <= -this.getHeaderOffset() && dy < 0)) {
                        float offset = child.getTranslationY() - (float) dy;
                        // boundary judgment
                        offset = offset <= 0 ? offset : 0;
                        offset = Math.max(offset, (float) -this.getHeaderOffset());
                        child.setTranslationY(offset);
                        consumed[1] = dy;
                    }
                }
            }

        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View target, int type) {
        // Nothing to settle when the view already rests at either end.
        if (child.getTranslationY() == 0 || child.getTranslationY() <= -this.getHeaderOffset()) {
            return;
        }

        if (this.settleRunnable != null) {
            child.removeCallbacks(this.settleRunnable);
            this.settleRunnable = null;
        }

        SettleAnimator animator = new SettleAnimator(child);
        this.settleRunnable = animator;
        // A gesture that started open settles collapsed, and one that started collapsed settles
        // open, each over 300 ms. Example with an offset of 500: down at 0 and released at -120
        // animates to -500.
        if (this.settleTarget == 0) {
            animator.settleToHeader(300);
        } else {
            animator.settleToTop(300);
        }

        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    public final OverScroller getScroller() {
        return this.scroller;
    }

    private int getHeaderOffset() {
        if (hostContext instanceof WallpaperDetailPagerActivity) {
            // Preview item height plus the header list's top padding, minus the title bar height,
            // plus 4 px, truncated to int. Other hosts use the item height plus 6 dp.
            return (int) (((WallpaperDetailPagerActivity) this.hostContext).getResources().getDimension(R.dimen.wp_detail_preview_item_height) + ((WallpaperDetailPagerActivity) this.hostContext).getBinding().headerRecyclerView.getPaddingTop() - ((WallpaperDetailPagerActivity) this.hostContext).getBinding().titleBar.getHeight() + 4);
        } else {
            int wpItemHeight = (int) this.hostContext.getResources().getDimension(R.dimen.wp_detail_preview_item_height);
            return wpItemHeight + BitmapUtils.dpToPx(this.hostContext, 6.0f);
        }
    }

    public final class SettleAnimator implements Runnable {
        private final View view;

        public SettleAnimator(@NonNull View view) {
            this.view = view;
        }

        public final void postNextFrame() {
            if (WallpaperDetailScrollBehavior.this.getScroller().computeScrollOffset()) {
                if (BitmapUtils.supportsPostOnAnimation) {
                    this.view.postOnAnimation(this);
                } else {
                    view.post(this);
                }
            }

        }

        @Override
        public void run() {
            // Each frame advances the scroller, copies its current y into translationY and reposts
            // itself until computeScrollOffset returns false.
            if (WallpaperDetailScrollBehavior.this.getScroller().computeScrollOffset()) {
                this.view.setTranslationY((float)WallpaperDetailScrollBehavior.this.getScroller().getCurrY());
                if (BitmapUtils.supportsPostOnAnimation) {
                    this.view.postOnAnimation(this);
                } else {
                    view.post(this);
                }
            }

        }

        public final void settleToHeader(int duration) {
            int start = (int)this.view.getTranslationY();
            // A change of -offset - start ends at -getHeaderOffset(). From -120 with an offset of
            // 500, the change is -380.
            WallpaperDetailScrollBehavior.this.getScroller().startScroll(0, start, 0, -WallpaperDetailScrollBehavior.this.getHeaderOffset() - start, duration);
            this.postNextFrame();
        }

        public final void settleToTop(int duration) {
            int start = (int)this.view.getTranslationY();
            // A change of -start always ends at translation 0.
            WallpaperDetailScrollBehavior.this.getScroller().startScroll(0, start, 0, -start, duration);
            this.postNextFrame();
        }
    }
}
