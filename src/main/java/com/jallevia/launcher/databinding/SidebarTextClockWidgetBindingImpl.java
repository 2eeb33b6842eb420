/*
 * Concrete binding that maps the sidebar clock layout by resource id. It uses the root
 * LinearLayout from slot 0 as digitalParent and assigns the two text views to the time and day
 * fields. It registers itself on the root view and tracks one dirty flag. executeBindings only
 * resets that flag.
 */
package com.jallevia.launcher.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.model.x.launcher.R;

public class SidebarTextClockWidgetBindingImpl extends SidebarTextClockWidgetBinding {
    private long mDirtyFlags;

    @Nullable
    @SuppressLint({"RestrictedApi"})
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The time view goes to slot 1 and the day-of-week view to slot 2. Slot 0 holds the root,
        // which is not listed here.
        sViewsWithIds.put(R.id.sidebar_clock_time, 1);
        sViewsWithIds.put(R.id.sidebar_clock_day_week, 2);
    }

    public SidebarTextClockWidgetBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private SidebarTextClockWidgetBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The day-of-week parameter comes before the time parameter, so slot 2 is passed ahead of
        // slot 1.
        super(bindingComponent, view, 0, (LinearLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.digitalParent.setTag(null);
        view.setTag(R.id.dataBinding, this);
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
