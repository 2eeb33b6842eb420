/*
 * Binds the icon settings layout to AbstractIconSettingsBinding. mapBindings puts the root
 * FrameLayout in slot 0 and eighteen id-listed views in slots 1 to 18. The private constructor
 * casts each slot to its field's type and passes them in alphabetical field order. Pending work is
 * tracked in one long flag word under this object's lock, made non-zero by invalidateAll and
 * cleared by executeBindings.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.x.launcher.R;

public class IconSettingsBindingImpl extends AbstractIconSettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id's number is the slot where its view lands in the array. For example, R.id.back
        // is slot 2, cast to ImageView and stored as backButton, while R.id.icon_style_rv is slot
        // 5, cast to ViewPager2 as iconStylePager.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.display_workspace, 3);
        sViewsWithIds.put(R.id.config_container, 4);
        sViewsWithIds.put(R.id.icon_style_rv, 5);
        sViewsWithIds.put(R.id.indicator, 6);
        sViewsWithIds.put(R.id.seekbar, 7);
        sViewsWithIds.put(R.id.icon_shape_apply_tv, 8);
        sViewsWithIds.put(R.id.radio_group, 9);
        sViewsWithIds.put(R.id.all_apps_radio, 10);
        sViewsWithIds.put(R.id.cover_by_theme, 11);
        sViewsWithIds.put(R.id.icon_stroke_tv, 12);
        sViewsWithIds.put(R.id.radio_color_group, 13);
        sViewsWithIds.put(R.id.none, 14);
        sViewsWithIds.put(R.id.translucent, 15);
        sViewsWithIds.put(R.id.stroke_white, 16);
        sViewsWithIds.put(R.id.stroke_auto_fit, 17);
        sViewsWithIds.put(R.id.stroke_more, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public IconSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0, plus slots 1 to 18 from the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private IconSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ScrollView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.RadioButton) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[14]
            , (android.widget.RadioGroup) bindings[13]
            , (android.widget.RadioGroup) bindings[9]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[7]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[17]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[15]
            );
        // The root is held only here, not in a parent field, and its tag is cleared after mapping.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Narrows the flag word from its all-bits-set start to one set bit. Either value is
            // non-zero, so hasPendingBindings reports true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock used for writes, since a plain long may be written in two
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
