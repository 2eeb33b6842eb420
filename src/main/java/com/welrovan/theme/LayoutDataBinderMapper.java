/*
 * Resolves an inflated layout's root view to the generated binding class for this module's
 * data-binding layouts. A static SparseIntArray turns each layout resource id into a local
 * constant from 1 to 25. getDataBinder switches on that constant and checks the root view's tag
 * against one exact string before constructing the binding. Ids this module does not know return
 * null, and collectDependencies lists four further mappers for the framework to consult. The array
 * overload serves only the one layout whose binding is built from an array of root views.
 */
package com.welrovan.theme;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ads.config.ConfigDataBinderMapper;
import com.solririo.iconshape.IconShapeDataBinderMapper;
import com.welrovan.theme.databinding.DetailTitleBindingImpl;
import com.welrovan.theme.databinding.ThemeSearchBindingImpl;
import com.welrovan.theme.databinding.ThemeMoreBindingImpl;
import com.welrovan.theme.databinding.RadioButtonBindingImpl;
import com.welrovan.theme.databinding.PreviewBindingImpl;
import com.welrovan.theme.databinding.DetailBindingImpl;
import com.welrovan.theme.databinding.IconSettingsBindingImpl;
import com.welrovan.theme.databinding.WallpaperItemBindingImpl;
import com.welrovan.theme.databinding.ItemBindingImpl;
import com.welrovan.theme.databinding.DownloadItemBindingImpl;
import com.welrovan.theme.databinding.ThemeDetailBindingImpl;
import com.welrovan.theme.databinding.ThemeTabLayoutBindingImpl;
import com.welrovan.theme.databinding.ThemeSearchBindingImpl2;
import com.welrovan.theme.databinding.ThemeViewPagerBindingImpl;
import com.welrovan.theme.databinding.WallpaperListBindingImpl;
import com.welrovan.theme.databinding.RecyclerBindingImpl;
import com.welrovan.theme.databinding.WallpaperSetBindingImpl;
import com.welrovan.theme.databinding.PhotoListBindingImpl;
import com.welrovan.theme.databinding.MainTabBindingImpl;
import com.welrovan.theme.databinding.WallpaperItemBinding2;
import com.welrovan.theme.databinding.ThemeDetailBinding2;
import com.welrovan.theme.databinding.ListBinding;
import com.welrovan.theme.databinding.RecyclerBinding2;
import com.welrovan.theme.databinding.ProgressButtonBinding;
import com.welrovan.theme.databinding.ThemeItemBinding;
import com.tortadex.LiveEffectDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The class keeps no per-instance state, so every instance behaves the same; all lookups go
 * through the shared static map.
 */
public class LayoutDataBinderMapper extends DataBinderMapper {

    /**
     * The local layout constants run without gaps from 1 to 25. They start at 1 because
     * SparseIntArray.get returns 0 for a missing key, so 0 has to stay free to mean "not one of
     * this module's layouts". Adding a layout takes an unused constant, a put in the static block
     * and a case in getDataBinder.
     */
    private static final int LAYOUT_DETAILTITLEBARLAYOUT = 1;

    private static final int LAYOUT_ICONSHAPEITEM = 2;

    private static final int LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY = 3;

    private static final int LAYOUT_LAYOUTWPDETAILFRAGMENT = 4;

    private static final int LAYOUT_LAYOUTWPPREVIEWITEM = 5;

    private static final int LAYOUT_LIVEWALLPAPERTABACTIVITY = 6;

    private static final int LAYOUT_MINETABACTIVITY = 7;

    private static final int LAYOUT_PLAYWALLPAPERACTIVITY = 8;

    private static final int LAYOUT_SETWALLPAPERACTIVITY = 9;

    private static final int LAYOUT_SIMPLESTORELAYOUT = 10;

    private static final int LAYOUT_THEMEDETAILLAYOUT = 11;

    private static final int LAYOUT_THEMEFEEDVIEW = 12;

    private static final int LAYOUT_THEMELATESTVIEWITEM = 13;

    private static final int LAYOUT_THEMELIBSEARCHLAYOUT = 14;

    private static final int LAYOUT_THEMEMOREITEM = 15;

    private static final int LAYOUT_THEMEPREITEM = 16;

    private static final int LAYOUT_THEMEPREVIEWCONFIGLAYOUT = 17;

    private static final int LAYOUT_THEMEPREVIEWITEM = 18;

    private static final int LAYOUT_THEMEPREVIEWLAYOUT = 19;

    private static final int LAYOUT_THEMETABACTIVITY = 20;

    private static final int LAYOUT_WALLPAPERCATEGORYVIEW = 21;

    private static final int LAYOUT_WALLPAPEREACHCATEGORYACTIVITY = 22;

    private static final int LAYOUT_WALLPAPERFEEDITEMVIEW = 23;

    private static final int LAYOUT_WALLPAPERLATESTVIEWLIST = 24;

    private static final int LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT = 25;

    /**
     * Maps R.layout resource ids to the local constants above; the initial capacity of 25 equals
     * the number of entries put in the static block.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(25);

    static {
        // Filled once when the class loads, before any getDataBinder call reads it; nothing in
        // this class writes to the map afterwards.
        layoutIdMap.put(com.model.x.launcher.R.layout.detail_title_bar_layout, LAYOUT_DETAILTITLEBARLAYOUT);
        layoutIdMap.put(com.model.x.launcher.R.layout.icon_shape_item, LAYOUT_ICONSHAPEITEM);
        layoutIdMap.put(com.model.x.launcher.R.layout.layout_wallpaper_new_detail_activity, LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY);
        layoutIdMap.put(com.model.x.launcher.R.layout.layout_wp_detail_fragment, LAYOUT_LAYOUTWPDETAILFRAGMENT);
        layoutIdMap.put(com.model.x.launcher.R.layout.layout_wp_preview_item, LAYOUT_LAYOUTWPPREVIEWITEM);
        layoutIdMap.put(com.model.x.launcher.R.layout.live_wallpaper_tab_activity, LAYOUT_LIVEWALLPAPERTABACTIVITY);
        layoutIdMap.put(com.model.x.launcher.R.layout.mine_tab_activity, LAYOUT_MINETABACTIVITY);
        layoutIdMap.put(com.model.x.launcher.R.layout.play_wallpaper_activity, LAYOUT_PLAYWALLPAPERACTIVITY);
        layoutIdMap.put(com.model.x.launcher.R.layout.set_wallpaper_activity, LAYOUT_SETWALLPAPERACTIVITY);
        layoutIdMap.put(com.model.x.launcher.R.layout.simple_store_layout, LAYOUT_SIMPLESTORELAYOUT);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_detail_layout, LAYOUT_THEMEDETAILLAYOUT);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_feed_view, LAYOUT_THEMEFEEDVIEW);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_latest_view_item, LAYOUT_THEMELATESTVIEWITEM);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_lib_search_layout, LAYOUT_THEMELIBSEARCHLAYOUT);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_more_item, LAYOUT_THEMEMOREITEM);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_pre_item, LAYOUT_THEMEPREITEM);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_preview_config_layout, LAYOUT_THEMEPREVIEWCONFIGLAYOUT);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_preview_item, LAYOUT_THEMEPREVIEWITEM);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_preview_layout, LAYOUT_THEMEPREVIEWLAYOUT);
        layoutIdMap.put(com.model.x.launcher.R.layout.theme_tab_activity, LAYOUT_THEMETABACTIVITY);
        layoutIdMap.put(com.model.x.launcher.R.layout.wallpaper_category_view, LAYOUT_WALLPAPERCATEGORYVIEW);
        layoutIdMap.put(com.model.x.launcher.R.layout.wallpaper_each_category_activity, LAYOUT_WALLPAPEREACHCATEGORYACTIVITY);
        layoutIdMap.put(com.model.x.launcher.R.layout.wallpaper_feed_item_view, LAYOUT_WALLPAPERFEEDITEMVIEW);
        layoutIdMap.put(com.model.x.launcher.R.layout.wallpaper_latest_view_list, LAYOUT_WALLPAPERLATESTVIEWLIST);
        layoutIdMap.put(com.model.x.launcher.R.layout.wallpaper_preview_bottom_bar_layout, LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT);
    }

    /**
     * Returns the other mappers the framework should also ask: the base-adapters mapper from the
     * data-binding library and three mappers imported from other packages. A new list with new
     * instances is built on every call, and the capacity of 4 matches the four adds.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for exactly the four mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new ConfigDataBinderMapper());
        result.add(new IconShapeDataBinderMapper());
        result.add(new LiveEffectDataBinderMapper());
        return result;
    }

    /**
     * Looks up the local constant for layoutId. When the id belongs to this module, the root
     * view's tag must exist and must equal the expected string exactly, otherwise an exception is
     * thrown instead of returning null. For example, the id of theme_feed_view maps to 12, the tag
     * "layout/theme_feed_view_0" matches, and a RecyclerBinding2 is built over the view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id absent from the map yields 0, which fails the check below and falls through to the
        // null return.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is what ties the view to a specific layout file, so it is read only after
            // the id is known to be this module's.
            final Object tag = view.getTag();
            if(tag == null) {
                // A view with no tag cannot be matched to any case, so this is treated as an error
                // rather than as an unknown layout.
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, the layout name prefixed with "layout/" and
            // suffixed with "_0", and constructs one binding class. A tag that differs in any
            // character reaches that case's IllegalArgumentException, whose message includes the
            // tag actually received.
            switch(localizedLayoutId) {
                case  LAYOUT_DETAILTITLEBARLAYOUT: {
                    if ("layout/detail_title_bar_layout_0".equals(tag)) {
                        return new DetailTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for detail_title_bar_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ICONSHAPEITEM: {
                    if ("layout/icon_shape_item_0".equals(tag)) {
                        return new RadioButtonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for icon_shape_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY: {
                    if ("layout/layout_wallpaper_new_detail_activity_0".equals(tag)) {
                        return new DetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_wallpaper_new_detail_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWPDETAILFRAGMENT: {
                    if ("layout/layout_wp_detail_fragment_0".equals(tag)) {
                        return new WallpaperItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_wp_detail_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWPPREVIEWITEM: {
                    if ("layout/layout_wp_preview_item_0".equals(tag)) {
                        // This binding's constructor takes an array of root views, so the single
                        // view is wrapped in a one-element array; the array overload below builds
                        // the same binding from all the given views.
                        return new DownloadItemBindingImpl(bindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for layout_wp_preview_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LIVEWALLPAPERTABACTIVITY: {
                    if ("layout/live_wallpaper_tab_activity_0".equals(tag)) {
                        return new ThemeTabLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for live_wallpaper_tab_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_MINETABACTIVITY: {
                    if ("layout/mine_tab_activity_0".equals(tag)) {
                        return new ThemeViewPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mine_tab_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_PLAYWALLPAPERACTIVITY: {
                    if ("layout/play_wallpaper_activity_0".equals(tag)) {
                        return new WallpaperListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for play_wallpaper_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_SETWALLPAPERACTIVITY: {
                    if ("layout/set_wallpaper_activity_0".equals(tag)) {
                        return new WallpaperSetBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for set_wallpaper_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_SIMPLESTORELAYOUT: {
                    if ("layout/simple_store_layout_0".equals(tag)) {
                        return new MainTabBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for simple_store_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEDETAILLAYOUT: {
                    if ("layout/theme_detail_layout_0".equals(tag)) {
                        return new ThemeDetailBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_detail_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEFEEDVIEW: {
                    if ("layout/theme_feed_view_0".equals(tag)) {
                        return new RecyclerBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_feed_view is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMELATESTVIEWITEM: {
                    if ("layout/theme_latest_view_item_0".equals(tag)) {
                        return new ThemeItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_latest_view_item is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMELIBSEARCHLAYOUT: {
                    if ("layout/theme_lib_search_layout_0".equals(tag)) {
                        return new ThemeSearchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_lib_search_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEMOREITEM: {
                    if ("layout/theme_more_item_0".equals(tag)) {
                        return new ThemeMoreBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_more_item is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEPREITEM: {
                    if ("layout/theme_pre_item_0".equals(tag)) {
                        return new PreviewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_pre_item is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEPREVIEWCONFIGLAYOUT: {
                    if ("layout/theme_preview_config_layout_0".equals(tag)) {
                        return new IconSettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_preview_config_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEPREVIEWITEM: {
                    if ("layout/theme_preview_item_0".equals(tag)) {
                        return new ItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_preview_item is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEPREVIEWLAYOUT: {
                    if ("layout/theme_preview_layout_0".equals(tag)) {
                        return new ThemeDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_preview_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMETABACTIVITY: {
                    if ("layout/theme_tab_activity_0".equals(tag)) {
                        return new ThemeSearchBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_tab_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_WALLPAPERCATEGORYVIEW: {
                    if ("layout/wallpaper_category_view_0".equals(tag)) {
                        return new RecyclerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for wallpaper_category_view is invalid. Received: " + tag);
                }
                case  LAYOUT_WALLPAPEREACHCATEGORYACTIVITY: {
                    if ("layout/wallpaper_each_category_activity_0".equals(tag)) {
                        return new PhotoListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for wallpaper_each_category_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_WALLPAPERFEEDITEMVIEW: {
                    if ("layout/wallpaper_feed_item_view_0".equals(tag)) {
                        return new WallpaperItemBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for wallpaper_feed_item_view is invalid. Received: " + tag);
                }
                case  LAYOUT_WALLPAPERLATESTVIEWLIST: {
                    if ("layout/wallpaper_latest_view_list_0".equals(tag)) {
                        return new ListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for wallpaper_latest_view_list is invalid. Received: " + tag);
                }
                case  LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT: {
                    if ("layout/wallpaper_preview_bottom_bar_layout_0".equals(tag)) {
                        return new ProgressButtonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for wallpaper_preview_bottom_bar_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids not in this module's map, which leaves the framework free to
        // try the mappers from collectDependencies.
        return null;
    }

    /**
     * Variant for bindings built over several root views. Only layout_wp_preview_item is handled;
     * every other id returns null, including ids this module maps for the single-view overload.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the map is consulted, so views[0] below always
        // exists.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as the single-view overload: an unknown id gives 0 and goes straight to the
        // null return.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; the remaining views are handed to the binding
            // unchecked.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_LAYOUTWPPREVIEWITEM: {
                    if ("layout/layout_wp_preview_item_0".equals(tag)) {
                        // Passes the caller's array straight through, unlike the single-view path,
                        // which wraps its one view.
                        return new DownloadItemBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for layout_wp_preview_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached for unknown ids and for any mapped id other than layout_wp_preview_item, because
        // the switch has no other case.
        return null;
    }
}
