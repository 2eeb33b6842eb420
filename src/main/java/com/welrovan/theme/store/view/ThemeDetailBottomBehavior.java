/*
 * CoordinatorLayout behavior that keeps a ConstraintLayout directly below the view with id
 * header_recycler_view, moving it whenever that view moves or resizes.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.model.x.launcher.R;

public final class ThemeDetailBottomBehavior extends CoordinatorLayout.Behavior<ConstraintLayout> {

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull ConstraintLayout childView, @NonNull View dependency) {
        // Only the header recycler is tracked; the coordinator lays it out before this child and
        // calls onDependentViewChanged when it changes.
        return dependency.getId() == R.id.header_recycler_view;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                          @NonNull ConstraintLayout childView, @NonNull View dependency) {
        // The child's top is the header's top plus its measured height: a header at y 120 that is
        // 600 tall puts the child at y 720. Returning true reports that the child moved.
        childView.setY(dependency.getY() + (float)dependency.getMeasuredHeight());
        return true;
    }

    /**
     * The (Context, AttributeSet) constructor lets the behavior be named in layout XML.
     */
    public ThemeDetailBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
