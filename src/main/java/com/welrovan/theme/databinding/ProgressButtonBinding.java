/*
 * Concrete binding for the progress-button layout. The public constructor asks mapBindings for two
 * views, and the private one casts them into the base fields, clears the container's tag,
 * registers this binding on the root and requests a first bind. With nothing to bind,
 * executeBindings just resets the dirty flags.
 */
package com.welrovan.theme.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortadex.views.DownloadProgressButton;
import com.model.x.launcher.R;

public class ProgressButtonBinding extends ProgressButtonBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the progress view's ID to slot 1 so that mapBindings finds it by ID; slot 0 is the
        // tagged container.
        sViewsWithIds.put(R.id.progress, 1);
    }

    public ProgressButtonBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ProgressButtonBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (DownloadProgressButton) bindings[1]
            );
        this.container.setTag(null);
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

    /**
     * All bits are set at creation; invalidateAll narrows the value to 0x1 and executeBindings to
     * 0, and hasPendingBindings reads it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
