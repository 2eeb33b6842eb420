/*
 * Data-binding class for the adaptive-icon settings layout: it finds the layout's views, casts
 * them to their widget types and hands them to BaseBinding. The constructor fills a 43-slot array
 * through the static viewIdIndex map, then tags the views and marks everything dirty. dirtyFlags
 * is guarded by synchronized (this): invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is non-zero. No values are actually bound
 * to views; executeBindings only resets the flag.
 */
package com.solririo.iconshape.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.material.widget.Switch;

public class AdaptiveIconBinding extends BaseBinding {
    /**
     * Shared across all instances and filled by the static block during class initialisation, so
     * it is complete before any constructor calls mapBindings.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings is already true before the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public AdaptiveIconBinding(DataBindingComponent bindingComponent, View root) {
        // The array size 43 must cover the highest slot in viewIdIndex (42) plus slot 0; shrinking
        // it would make the casts below index out of bounds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, null, viewIdIndex));
    }

    private AdaptiveIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parameter order of the BaseBinding constructor and the slots
        // in viewIdIndex; pairing a slot with the wrong widget type fails with a
        // ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (FrameLayout) bindings[5], (LinearLayout) bindings[7], (RelativeLayout) bindings[1], (Switch) bindings[10], (TextView) bindings[4], (ScrollView) bindings[6], (LinearLayout) bindings[3], (RadioButton) bindings[29], (RadioButton) bindings[37], (RadioButton) bindings[38], (RadioButton) bindings[39], (RadioButton) bindings[40], (RadioButton) bindings[41], (RadioButton) bindings[42], (RadioButton) bindings[30], (RadioButton) bindings[31], (RadioButton) bindings[19], (RadioButton) bindings[32], (RadioButton) bindings[33], (RadioButton) bindings[34], (RadioButton) bindings[35], (RadioButton) bindings[36], (RadioButton) bindings[20], (RadioButton) bindings[16], (GridLayout) bindings[11], (RadioButton) bindings[27], (RadioButton) bindings[18], (RadioButton) bindings[24], (RadioButton) bindings[23], (RadioButton) bindings[22], (RadioButton) bindings[25], (RadioButton) bindings[26], (RadioButton) bindings[14], (RadioButton) bindings[12], (RadioButton) bindings[13], (RadioButton) bindings[15], (RadioButton) bindings[21], (RadioButton) bindings[28], (RadioButton) bindings[17], (TextView) bindings[8], (LinearLayout) bindings[9]);
        // Slot 0 is not in viewIdIndex; it is the root LinearLayout.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag("layout/activity_adaptiveicon_0");
        // Attaches this binding to the root view under the dataBinding id, so it can be fetched
        // back from the view later.
        root.setTag(com.model.x.launcher.R.id.dataBinding, this);
        // Marks the new binding dirty and schedules its first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock keeps this write from interleaving with the reset in executeBindings or the
            // read in hasPendingBindings.
            this.dirtyFlags = 2;
        }
        // Called outside the lock, after the flag change is visible.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    // Maps each view id to its slot in the bindings array.
    static {
        // Slots 1–42 must stay unique and inside the array size passed to mapBindings.
        viewIdIndex.put(com.model.x.launcher.R.id.fragment_container, 1);
        viewIdIndex.put(com.model.x.launcher.R.id.back, 2);
        viewIdIndex.put(com.model.x.launcher.R.id.preview_icons, 3);
        viewIdIndex.put(com.model.x.launcher.R.id.legacy_icon, 4);
        viewIdIndex.put(com.model.x.launcher.R.id.content, 5);
        viewIdIndex.put(com.model.x.launcher.R.id.main_settings, 6);
        viewIdIndex.put(com.model.x.launcher.R.id.enable_icon_shape, 7);
        viewIdIndex.put(android.R.id.title, 8);
        viewIdIndex.put(android.R.id.widget_frame, 9);
        viewIdIndex.put(com.model.x.launcher.R.id.icon_theme_masking, 10);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_group, 11);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_square, 12);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_square_small_corners, 13);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_rounded_square, 14);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_squircle, 15);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_circle, 16);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_teardrop, 17);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_hexagon, 18);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_4, 19);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_amber, 20);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_stamp, 21);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_octagon, 22);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_lemon, 23);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_hive, 24);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_round_pentagon, 25);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_round_rectangle, 26);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_heart, 27);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_star, 28);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_1, 29);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_2, 30);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_3, 31);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_5, 32);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_6, 33);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_7, 34);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_8, 35);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_9, 36);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_10, 37);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_11, 38);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_12, 39);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_13, 40);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_14, 41);
        viewIdIndex.put(com.model.x.launcher.R.id.shape_15, 42);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole bind pass, so after it hasPendingBindings returns
            // false until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }
}
