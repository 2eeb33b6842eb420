/*
 * Concrete binding for a wallpaper item card. The public constructor lets mapBindings fill six
 * slots, with slot 0 as the CardView root and slots 1 to 5 as the views listed in the static ID
 * map. The private constructor passes those five to the parent binding, keeps the card privately,
 * registers itself on the root and requests a bind that only resets the dirty flags.
 */
package com.welrovan.theme.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

public class WallpaperItemBinding2 extends WallpaperItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here must agree with the casts below; for example, R.id.like_icon maps to
        // slot 4, which is passed first as an ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wallpaper_item, 1);
        sViewsWithIds.put(R.id.prime_icon, 2);
        sViewsWithIds.put(R.id.wallpaper_like, 3);
        sViewsWithIds.put(R.id.like_icon, 4);
        sViewsWithIds.put(R.id.like_num, 5);
    }

    @NonNull
    private final CardView mboundView0;

    public WallpaperItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WallpaperItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[3]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // invalidateAll sets the flag to 0x1 and calls requestRebind, so the first pass runs when
        // the framework next executes pending bindings.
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

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
