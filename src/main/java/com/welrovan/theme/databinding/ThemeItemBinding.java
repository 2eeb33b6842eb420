/*
 * Concrete binding for a theme list item. mapBindings gathers eight views into slots 0 to 7, using
 * the static ID map for slots 1 to 7 and the tagged ConstraintLayout root for slot 0. The private
 * constructor hands slots 1 to 7 to the base class, keeps the root privately and schedules a first
 * bind; executeBindings has no expressions and only clears the dirty flags.
 */
package com.welrovan.theme.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortadex.views.RoundImageView;
import com.model.x.launcher.R;

public class ThemeItemBinding extends ThemeItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_view, 1);
        sViewsWithIds.put(R.id.prime_icon, 2);
        sViewsWithIds.put(R.id.description_container, 3);
        sViewsWithIds.put(R.id.theme_name, 4);
        sViewsWithIds.put(R.id.theme_like, 5);
        sViewsWithIds.put(R.id.theme_like_icon, 6);
        sViewsWithIds.put(R.id.theme_like_num, 7);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ThemeItemBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ThemeItemBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Views are passed in base-constructor order, not slot order: slot 3, the description
        // container, comes first and slot 4, the name, comes last. Slots 4 and 7 are both
        // TextViews, so swapping them would compile and run but fill the wrong fields.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (RoundImageView) bindings[1]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
     * All ones at construction, then 0x1 after invalidateAll and 0 once bindings execute.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
