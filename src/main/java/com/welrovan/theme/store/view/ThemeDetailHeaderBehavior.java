/*
 * Moves the attached view up through translationY while a vertical nested scroll comes from a grid
 * list sitting at its very top, and consumes that scroll so the list itself stays still.
 * CoordinatorLayout accepts vertical gestures through onStartNestedScroll and then calls
 * onNestedPreScroll for each step. getScrollLimit supplies the collapse distance, taken from the
 * host activity's views when possible.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.util.BitmapUtils;
import com.model.x.launcher.R;


public final class ThemeDetailHeaderBehavior extends CoordinatorLayout.Behavior<RecyclerView> {
    private final Context hostContext;

    public ThemeDetailHeaderBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.hostContext = context;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // accept vertical nested scrolls only
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (target instanceof RecyclerView) {
            RecyclerView.LayoutManager lam = ((RecyclerView) target).getLayoutManager();
            if (lam instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) lam;
                // getChildAt(0) is the first attached child. With no children the position counts
                // as 0 and childView stays null, so an empty list still passes the top-of-list
                // test below.
                View childView = layoutManager.getChildAt(0);
                int firstVisiblePosition = layoutManager.getChildCount() > 0 && childView != null
                        ? layoutManager.getPosition(childView) : 0;
                if (firstVisiblePosition == 0 && (childView == null || childView.getTop() == target.getPaddingTop())) {
                    // Moves only in three cases: mid-way, fully open at 0 with dy > 0, or at or
                    // beyond -getScrollLimit() with dy < 0. Example: translation 0 with dy 30
                    // gives -30; translation -10 with dy -25 gives 15, which is clamped to 0.
                    if ((child.getTranslationY() < 0 && child.getTranslationY() > -getScrollLimit())
                            || (child.getTranslationY() == 0 && dy > 0)
                            || (child.getTranslationY() <= -getScrollLimit() && dy < 0)) {
                        float offset = child.getTranslationY() - (float) dy;
                        offset = offset <= 0 ? offset : 0;
                        child.setTranslationY(offset);
                        // Reporting all of dy as consumed keeps the list from scrolling by that
                        // step.
                        consumed[1] = dy;
                    }
                }
            }
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    private int getScrollLimit() {
        if (hostContext instanceof ThemeDetailActivity) {
            // Preview item height plus the header list's top padding plus the detail panel's
            // measured height, minus the title bar height, plus 4 px, truncated to int. Measured
            // sizes are 0 before layout, so the limit changes once the views are laid out.
            return (int) (((ThemeDetailActivity) this.hostContext).getResources().getDimension(R.dimen.wp_detail_preview_item_height) + ((ThemeDetailActivity) this.hostContext).getBinding().headerRecyclerView.getPaddingTop() + ((ThemeDetailActivity) this.hostContext).getBinding().themeItemDetail.getMeasuredHeight() - ((ThemeDetailActivity) this.hostContext).getBinding().titleBar.getHeight() + 4);
        } else {
            int wpItemHeight = (int) this.hostContext.getResources().getDimension(R.dimen.wp_detail_preview_item_height);
            return wpItemHeight + BitmapUtils.dpToPx(this.hostContext, 6.0f);
        }
    }
}
