/*
 * Concrete binding that finds the sidebar layout's three views from the tagged root views and
 * assigns them to its superclass fields. A single dirty flag records whether a rebind is pending.
 * Nothing is written to the views, so executeBindings only resets the flag.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class SidebarDefaultLauncherBindingImpl extends SidebarDefaultLauncherBinding {
    private long mDirtyFlags;

    public SidebarDefaultLauncherBindingImpl(DataBindingComponent bindingComponent, @NonNull View[] views) {
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 3, null, null));
    }

    // Receives the views mapped once by the public constructor.
    private SidebarDefaultLauncherBindingImpl(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        // The slots are not used in parameter order: goToSet comes from slot 2 and
        // setDefaultLauncherMsg from slot 1. If the layout's binding tags change order, these
        // indices must change with them.
        super(bindingComponent, views[0], 0, (ImageView) bindings[0], (TextView) bindings[2], (AppCompatTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.close.setTag(null);
        this.goToSet.setTag(null);
        this.setDefaultLauncherMsg.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
