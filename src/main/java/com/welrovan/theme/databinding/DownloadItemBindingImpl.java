package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.x.launcher.R;

/**
 * Binds the wallpaper preview item, a merge layout with two roots: the preview icon and the
 * container of the circular progress and its percent text. It declares no variables, so a rebind
 * only clears the dirty flag.
 */
public class DownloadItemBindingImpl extends AbstractCircleProgressBinding  {

    /**
     * With no included layouts, mapBindings looks only at the root tags and the ids listed below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 0 and 1 are the two roots, taken from their layout/layout_wp_preview_item_N tags;
        // the views inside the container follow.
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.percent_text, 3);
    }

    /**
     * root holds both merge roots, and mapBindings walks each of them to fill the four slots.
     */
    public DownloadItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DownloadItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // root[0], the icon, becomes the base root. The casts follow the base constructor's
        // parameter order, so slot 2 is passed before slot 1.
        super(bindingComponent, root[0], 0
            , (android.widget.ImageView) bindings[0]
            , (com.welrovan.theme.store.progress.CircleProgressBar) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the layout tags mapBindings read from the two roots.
        this.icon.setTag(null);
        this.container.setTag(null);
        // Stores this binding on every root, so a later lookup on any of them returns this
        // instance.
        setRootTag(root);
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
        // Reads the flag under the same lock that invalidateAll and executeBindings hold when they
        // write it.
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
            // No expressions to evaluate, so a rebind only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
