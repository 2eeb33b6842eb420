/*
 * Concrete binding for a single-clock layout: it finds four image views, passes them to its
 * superclass as the dial, hour, minute and second fields, and tracks pending rebinds with one
 * dirty flag. executeBindings only clears that flag.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class ClockWidgetIosBindingImpl extends ClockWidgetIosBinding {
    private long mDirtyFlags;

    public ClockWidgetIosBindingImpl(DataBindingComponent bindingComponent, @NonNull View[] views) {
        // No id table is passed, so mapBindings fills a four-slot array from the binding tags it
        // finds on the root views.
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 4, null, null));
    }

    // Receives the views mapped once by the public constructor.
    private ClockWidgetIosBindingImpl(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], 0, (ImageView) bindings[0], (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3]);
        // Starts with every bit dirty; the invalidateAll call just below sets the flag to 1 and
        // schedules a rebind.
        this.mDirtyFlags = -1L;
        // Clears the tag that mapBindings used to find each view.
        this.clockDial.setTag(null);
        this.clockHour.setTag(null);
        this.clockMinute.setTag(null);
        this.clockSecond.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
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
