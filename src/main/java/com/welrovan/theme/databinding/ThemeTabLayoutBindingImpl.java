package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.x.launcher.R;

/**
 * Binds the live wallpaper tab layout (tab strip, sort button, pager). It declares no
 * variables, so a rebind only clears the dirty flag.
 */
public class ThemeTabLayoutBindingImpl extends ThemeTabLayoutBinding  {

    /**
     * With no included layouts, only the root tag and the ids listed below are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value is the slot mapBindings fills for that view id; the casts below use the
        // same slots.
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.sort_button, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The slot count, 4, must stay one more than the largest slot in sViewsWithIds, which is 3.
     */
    public ThemeTabLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root and slots 1 to 3 the views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ThemeTabLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow ThemeTabLayoutBinding's parameter order: sort button (slot 2), tab
        // strip (slot 1), pager (slot 3).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.welrovan.theme.store.RippleTabLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        // Slot 0 is the LinearLayout root, which has no field in the base class.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings read from the root view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later lookup on the same view returns this
        // instance.
        root.setTag(R.id.dataBinding, this);
        // Sets the only dirty bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The layout has no variables, so bit 0 is the only flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings hold when
            // they write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate, so a rebind only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
