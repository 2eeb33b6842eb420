/*
 * Places the attached view below a sibling RecyclerView and the theme detail panel, then slides it
 * upward through translationY during vertical nested scrolls, down to a collapse limit.
 * onDependentViewChanged sets the base position whenever the dependency moves. onNestedPreScroll
 * applies the scroll offset on top of that, bounded by getScrollLimit.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.util.BitmapUtils;
import com.model.x.launcher.R;


public final class ThemeDetailScrollBehavior extends CoordinatorLayout.Behavior<RecyclerView> {
    private final Context hostContext;

    public ThemeDetailScrollBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.hostContext = context;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull RecyclerView child, @NonNull View dependency) {
        // Any RecyclerView sibling counts as a dependency, so a change in any of them triggers
        // onDependentViewChanged.
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull RecyclerView child, @NonNull View dependency) {
        View headerLayoutView = parent.findViewById(R.id.theme_item_detail);
        // View.setY works by writing translationY, the same value that onNestedPreScroll adjusts.
        // Example: a dependency at y -40 with height 300 and a detail panel of 120 gives y 380.
        child.setY(dependency.getY() + (float) dependency.getMeasuredHeight() + (float) headerLayoutView.getMeasuredHeight());
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // accept vertical nested scrolls only
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // There is no top-of-list check here, so any vertical pre-scroll is consumed while these
        // range conditions hold. Example with a limit of 500: translation -480 with dy 50 gives
        // -530, which is raised to -500.
        if ((child.getTranslationY() < 0 && child.getTranslationY() > -getScrollLimit())
                || (child.getTranslationY() == 0 && dy > 0)
                || (child.getTranslationY() <= -getScrollLimit() && dy < 0)) {
            float offset = child.getTranslationY() - (float) dy;
            // Translation is kept between -getScrollLimit() and 0; dy is fully consumed whenever
            // the branch is taken.
            offset = offset <= 0 ? offset : 0;
            offset = Math.max(offset, (float) -getScrollLimit());
            child.setTranslationY(offset);
            consumed[1] = dy;
        }

    }

    private int getScrollLimit() {
        if (hostContext instanceof ThemeDetailActivity) {
            // Same sum as in the header behavior but without the detail panel's height. Other
            // hosts use the preview item height plus 6 dp.
            return (int) (((ThemeDetailActivity) this.hostContext).getResources().getDimension(R.dimen.wp_detail_preview_item_height) + ((ThemeDetailActivity) this.hostContext).getBinding().headerRecyclerView.getPaddingTop() - ((ThemeDetailActivity) this.hostContext).getBinding().titleBar.getHeight() + 4);
        } else {
            int wpItemHeight = (int) this.hostContext.getResources().getDimension(R.dimen.wp_detail_preview_item_height);
            return wpItemHeight + BitmapUtils.dpToPx(this.hostContext, 6.0f);
        }
    }
}
