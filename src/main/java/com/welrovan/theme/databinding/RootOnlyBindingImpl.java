package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.x.launcher.R;

/**
 * Binds a layout whose screen finds its views by id (theme preview, mine tab, set wallpaper): only
 * the root is bound, and with no variables a rebind only clears the dirty flag.
 */
public class RootOnlyBindingImpl extends androidx.databinding.ViewDataBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no ids and no included layouts, only slot 0 is filled.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final View mboundView0;

    /**
     * The subclasses ThemeDetailBindingImpl and ThemeViewPagerBindingImpl pass straight through to
     * this constructor.
     */
    public RootOnlyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Only the root is bound, in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RootOnlyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means this binding observes no fields.
        super(bindingComponent, root, 0);
        // The root is cast only to View, so a layout with any kind of root view can use this
        // binding.
        this.mboundView0 = (View) bindings[0];
        // Clears the tag mapBindings read from the root view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later lookup on the same view returns this
        // instance.
        root.setTag(R.id.dataBinding, this);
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
