/*
 * Keeps a ViewPager2 placed directly below any sibling RecyclerView and moves it whenever that
 * list moves or resizes.
 */
package com.welrovan.theme.store.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class WallpaperDetailPositionBehavior extends CoordinatorLayout.Behavior<ViewPager2> {
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull ViewPager2 child, @NonNull View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull ViewPager2 child, @NonNull View dependency) {
        // Example: a list at y 100 with height 400 puts the pager at y 500. Returning true reports
        // that the child changed.
        child.setY(dependency.getY() + (float) dependency.getMeasuredHeight());
        return true;
    }
}
