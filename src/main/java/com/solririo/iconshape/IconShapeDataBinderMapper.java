package com.solririo.iconshape;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solririo.iconshape.databinding.AdaptiveIconBinding;

/**
 * Maps the icon shape module's one bound layout, activity_adaptiveicon, to its binding by the
 * root view tag.
 */
public class IconShapeDataBinderMapper extends DataBinderMapper {

    /**
     * Ids start at 1 because SparseIntArray.get returns 0 for a layout it does not know.
     */
    private static final int LAYOUT_ACTIVITYADAPTIVEICON = 1;

    private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(com.model.x.launcher.R.layout.activity_adaptiveicon, LAYOUT_ACTIVITYADAPTIVEICON);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // 0 means the layout is not one of this module's.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view of a bound layout always carries a tag naming its layout.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYADAPTIVEICON: {
                    // Only this exact tag is accepted; any other throws instead of binding the
                    // wrong view.
                    if ("layout/activity_adaptiveicon_0".equals(tag)) {
                        return new AdaptiveIconBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_adaptiveicon is invalid. Received: " + tag);
                }
            }
        }
        // null tells the caller this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The module has no multi-root layout.
        return null;
    }
}
