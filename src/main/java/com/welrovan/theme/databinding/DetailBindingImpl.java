/*
 * Binds the detail layout to the fields of AbstractDetailBinding. It resolves the layout's views
 * into an eleven-slot array and passes each slot, cast to its type, to the parent constructor. A
 * dirty-flag word guarded by this object's lock tracks pending work. invalidateAll sets it and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.x.launcher.R;

public class DetailBindingImpl extends AbstractDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots. For example, R.id.abl goes to slot 8, which the constructor
     * casts to ThemeAppBarLayout for appBarLayout, so a slot change here needs the same change in
     * the casts.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.detail_main_blank_page, 2);
        sViewsWithIds.put(R.id.header_recycler_view, 3);
        sViewsWithIds.put(R.id.bottom_view_pager, 4);
        sViewsWithIds.put(R.id.detail_bottom_view_mask, 5);
        sViewsWithIds.put(R.id.wp_detail_bottom_view, 6);
        sViewsWithIds.put(R.id.progress_view, 7);
        sViewsWithIds.put(R.id.abl, 8);
        sViewsWithIds.put(R.id.title_bar, 9);
        sViewsWithIds.put(R.id.divider_line, 10);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public DetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 11 covers slots 0 to 10, the highest slot in use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.welrovan.theme.store.view.ThemeAppBarLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            , (com.welrovan.theme.store.view.MaskView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[10]
            , (com.welrovan.theme.store.view.CustomRecyclerView) bindings[3]
            , (com.welrovan.theme.store.progress.ColorLoadingTextView) bindings[7]
            , (com.welrovan.theme.store.view.DetailTitleBar) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            );
        // Slots 0 and 1 are not in the id table, so mapBindings found them by their view tags.
        // Those tags are cleared once the views are held.
        this.contentContainer.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this binding later.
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
            // Reads the flags under the same lock used to write them, because a plain long may be
            // written in two halves.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
