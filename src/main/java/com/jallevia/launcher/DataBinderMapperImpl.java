package com.jallevia.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jallevia.launcher.databinding.ClockWidgetIosBindingImpl;
import com.jallevia.launcher.databinding.SidebarDefaultLauncherBindingImpl;
import com.jallevia.launcher.databinding.SidebarSuggestionsThemeWallpaperBindingImpl;
import com.jallevia.launcher.databinding.SidebarTextClockWidgetBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher module's mapper: binds its four layouts by checking the root tag. clock_widget_ios
 * and sidebar_default_launcher are merge layouts with several roots, so they are bound from the
 * array of roots; the tag of the first one names the layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_CLOCKWIDGETIOS = 1;

    private static final int LAYOUT_SIDEBARDEFAULTLAUNCHER = 2;

    private static final int LAYOUT_SIDEBARSUGGESTIONSTHEMEWALLPAPER = 3;

    private static final int LAYOUT_SIDEBARTEXTCLOCKWIDGET = 4;

    /**
     * SparseIntArray.get returns 0 for unknown ids, so the layout constants start at 1, and > 0
     * means the layout belongs to this module.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(4);

    static {
        layoutIdMap.put(com.model.x.launcher.R.layout.clock_widget_ios, LAYOUT_CLOCKWIDGETIOS);
        layoutIdMap.put(com.model.x.launcher.R.layout.sidebar_default_launcher, LAYOUT_SIDEBARDEFAULTLAUNCHER);
        layoutIdMap.put(com.model.x.launcher.R.layout.sidebar_suggestions_theme_wallpaper, LAYOUT_SIDEBARSUGGESTIONSTHEMEWALLPAPER);
        layoutIdMap.put(com.model.x.launcher.R.layout.sidebar_text_clock_widget, LAYOUT_SIDEBARTEXTCLOCKWIDGET);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is what tells which layout the view came from; without it no binding can be
            // chosen.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only the two single-root layouts are handled here. The merge layouts fall through
            // and return null.
            switch (localizedLayoutId) {
                case LAYOUT_SIDEBARSUGGESTIONSTHEMEWALLPAPER: {
                    if ("layout/sidebar_suggestions_theme_wallpaper_0".equals(tag)) {
                        return new SidebarSuggestionsThemeWallpaperBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sidebar_suggestions_theme_wallpaper is invalid. Received: " + tag);
                }
                case LAYOUT_SIDEBARTEXTCLOCKWIDGET: {
                    if ("layout/sidebar_text_clock_widget_0".equals(tag)) {
                        return new SidebarTextClockWidgetBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sidebar_text_clock_widget is invalid. Received: " + tag);
                }
            }
        }
        // Null means the layout is not one of this module's four.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This returns before views[0] is read, so an empty array cannot throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // For merge layouts, only the first root's tag names the layout.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_CLOCKWIDGETIOS: {
                    if ("layout/clock_widget_ios_0".equals(tag)) {
                        return new ClockWidgetIosBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for clock_widget_ios is invalid. Received: " + tag);
                }
                case LAYOUT_SIDEBARDEFAULTLAUNCHER: {
                    if ("layout/sidebar_default_launcher_0".equals(tag)) {
                        return new SidebarDefaultLauncherBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for sidebar_default_launcher is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base adapters mapper is added so that the library's own bindings resolve through
        // this mapper as well.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
