/*
 * Binds the layout by finding its recycler view and registering itself on the root view;
 * invalidateAll marks it dirty and requests a rebind, and executeBindings only clears the flag, as
 * there are no bound expressions.
 */
package com.tortadex.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortadex.wallpaper.WallpaperRecyclerView;
import com.model.x.launcher.R;

public class WallpaperRecyclerBindingImpl extends WallpaperRecyclerBinding  {

    /**
     * Nonzero means a rebind is pending; it starts with all bits set.
     */
    private long mDirtyFlags = -1L;

    public WallpaperRecyclerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
                , (WallpaperRecyclerView) ViewDataBinding.mapBindings(bindingComponent, root, 1, (ViewDataBinding.IncludedLayouts)null, (android.util.SparseIntArray)null)[0]
        );
        this.recyclerView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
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
}
