/*
 * Binds the theme search layout by mapping a root ConstraintLayout and twenty-two id-listed views
 * into a 23-slot array. The views include a search head, back and cancel ImageViews, an edit text,
 * a search bar container, a RecyclerView and a ScrollView. There are also five filter sections,
 * each made of a LinearLayout, a title TextView and a FlowLayout. The private constructor casts
 * the slots and hands them to its parent, and a long flag word under this object's lock is set by
 * invalidateAll and cleared by executeBindings.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.x.launcher.R;

public class ThemeSearchBindingImpl extends AbstractThemeSearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each filter section uses three consecutive slots, in the order section, title, flow
        // layout. Style takes 8 to 10, shape 11 to 13, color 14 to 16, life 17 to 19, and other 20
        // to 22.
        sViewsWithIds.put(R.id.search_head, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.search_bar_container, 3);
        sViewsWithIds.put(R.id.edit_text, 4);
        sViewsWithIds.put(R.id.cancel, 5);
        sViewsWithIds.put(R.id.recyclerview, 6);
        sViewsWithIds.put(R.id.theme_tag_layout, 7);
        sViewsWithIds.put(R.id.pop_filter_style, 8);
        sViewsWithIds.put(R.id.pop_filter_style_title, 9);
        sViewsWithIds.put(R.id.pop_filter_style_fl, 10);
        sViewsWithIds.put(R.id.pop_filter_shape, 11);
        sViewsWithIds.put(R.id.pop_filter_shape_title, 12);
        sViewsWithIds.put(R.id.pop_filter_shape_fl, 13);
        sViewsWithIds.put(R.id.pop_filter_color, 14);
        sViewsWithIds.put(R.id.pop_filter_color_title, 15);
        sViewsWithIds.put(R.id.pop_filter_color_fl, 16);
        sViewsWithIds.put(R.id.pop_filter_life, 17);
        sViewsWithIds.put(R.id.pop_filter_life_title, 18);
        sViewsWithIds.put(R.id.pop_filter_life_fl, 19);
        sViewsWithIds.put(R.id.pop_filter_other, 20);
        sViewsWithIds.put(R.id.pop_filter_other_title, 21);
        sViewsWithIds.put(R.id.pop_filter_other_fl, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ThemeSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: the root at 0 and slots 1 to 22 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ThemeSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first three slots passed are 2, 5 and 4, for back, cancel and the edit text. Filter
        // groups follow in color, life, other, shape, style order, each as section, flow layout,
        // title; for color that is 14, 16, 15. The last four are slots 6, 3, 1 and 7, and a new
        // view needs a matching position here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (com.tortadex.views.BackEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (com.welrovan.theme.store.util.FlowLayout) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (com.welrovan.theme.store.util.FlowLayout) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (com.welrovan.theme.store.util.FlowLayout) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (com.welrovan.theme.store.util.FlowLayout) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (com.welrovan.theme.store.util.FlowLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ScrollView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root is held only in mboundView0, and its tag is cleared once mapped.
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
            // Read under the lock that guards writes, because a plain long may be written in two
            // halves.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
