package com.tortadex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortadex.databinding.WallpaperRecyclerBindingImpl;

/**
 * Maps the live effect module's one bound layout, live_wallpaper_view (a WallpaperRecyclerView
 * root), to its binding by the root view tag.
 */
public class LiveEffectDataBinderMapper extends DataBinderMapper {

    private static final int LAYOUT_LIVEWALLPAPERVIEW = 1;

    private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(com.model.x.launcher.R.layout.live_wallpaper_view, LAYOUT_LIVEWALLPAPERVIEW);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray gives 0 for an unknown layout id, so the > 0 test lets other layouts fall
        // through to null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The root of a data-bound layout carries a tag; no tag means the view was not
            // inflated through data binding.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_LIVEWALLPAPERVIEW: {
                    // Only the root tag "layout/live_wallpaper_view_0" binds; any other tag throws
                    // rather than binding the wrong class.
                    if ("layout/live_wallpaper_view_0".equals(tag)) {
                        return new WallpaperRecyclerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for live_wallpaper_view is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The module has no multi-root layout.
        return null;
    }
}
