/*
 * Concrete binding that finds the suggestions section's views by resource id and assigns them to
 * the superclass fields. It keeps the root ConstraintLayout in its own private field. The
 * constructor registers the binding on the root view and marks it dirty. executeBindings only
 * clears the flag.
 */
package com.jallevia.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

public class SidebarSuggestionsThemeWallpaperBindingImpl extends SidebarSuggestionsThemeWallpaperBinding {
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not listed here; the
     * constructor reads the root view from that slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_widget_layout, 1);
        sViewsWithIds.put(R.id.header_text, 2);
        sViewsWithIds.put(R.id.more_icon, 3);
        sViewsWithIds.put(R.id.expandable_layout, 4);
        sViewsWithIds.put(R.id.sidebar_suggest_list, 5);
    }

    public SidebarSuggestionsThemeWallpaperBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private SidebarSuggestionsThemeWallpaperBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The slots are cast in parameter order, not index order: expandableLayout comes from slot
        // 4 and headerWidgetLayout from slot 1, as the table above assigns them.
        super(bindingComponent, view, 0, (LinearLayout) bindings[4], (AppCompatTextView) bindings[2], (LinearLayout) bindings[1], (AppCompatImageView) bindings[3], (RecyclerView) bindings[5]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so the binding can be found
        // from the view later.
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
