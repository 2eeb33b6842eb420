/*
 * Concrete binding for the theme detail screen. mapBindings fills a 16-slot array, where slot 0 is
 * the CoordinatorLayout root and slots 1 to 15 come from the view IDs registered in the static
 * block. The private constructor passes fifteen views to the base class in its parameter order,
 * keeps the root privately, tags the root with this binding and schedules a bind that only clears
 * the dirty flags.
 */
package com.welrovan.theme.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

public class ThemeDetailBinding2 extends com.welrovan.theme.databinding.ThemeDetailBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each ID maps to its slot in the bindings array, and the number must match the index the
        // constructor casts; for example, R.id.abl goes to slot 10, which is read as a
        // ThemeAppBarLayout. Slot numbers 1 to 15 are each used once, which is why mapBindings is
        // sized 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.abl, 10);
        sViewsWithIds.put(R.id.container_view, 9);
        sViewsWithIds.put(R.id.title_bar, 11);
        sViewsWithIds.put(R.id.divider_line, 12);
        sViewsWithIds.put(R.id.detail_bottom_view_mask, 13);
        sViewsWithIds.put(R.id.content_layout, 14);
        sViewsWithIds.put(R.id.header_recycler_view, 1);
        sViewsWithIds.put(R.id.like_iv, 5);
        sViewsWithIds.put(R.id.like_tv, 6);
        sViewsWithIds.put(R.id.progress, 15);
        sViewsWithIds.put(R.id.recommend, 8);
        sViewsWithIds.put(R.id.recommend_iv, 7);
        sViewsWithIds.put(R.id.theme_item_detail, 2);
        sViewsWithIds.put(R.id.theme_name, 3);
        sViewsWithIds.put(R.id.theme_size, 4);
    }

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ThemeDetailBinding2(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ThemeDetailBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The argument order follows the base constructor, not the slot order, so slot 10 comes
        // first and slot 11, the title bar, comes last. Changing slots here or in the map changes
        // which view each field gets, and a type mismatch throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.welrovan.theme.store.view.ThemeAppBarLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (LinearLayout) bindings[14]
            , (com.welrovan.theme.store.view.MaskView) bindings[13]
            , (android.view.View) bindings[12]
            , (com.welrovan.theme.store.view.CustomRecyclerView) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (com.tortadex.views.DownloadProgressButton) bindings[15]
            , (TextView) bindings[8]
            , (ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (com.welrovan.theme.store.view.DetailTitleBar) bindings[11]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's plain tag, leaving only the binding stored under R.id.dataBinding.
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
