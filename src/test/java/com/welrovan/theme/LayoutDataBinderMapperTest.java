package com.welrovan.theme;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;
import com.solririo.iconshape.databinding.AdaptiveIconBinding;
import com.welrovan.theme.databinding.AbstractCircleProgressBinding;
import com.welrovan.theme.databinding.ThemeItemBaseBinding;
import com.welrovan.theme.databinding.ThemeSearchBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutDataBinderMapperTest {

    /**
     * The AppCompat theme lets the attributes these layouts reference resolve when inflating.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_AppCompat_Light);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void bindsTheThemeTabLayoutToItsTabStripPagerAndButtons() {
        View root = inflater.inflate(R.layout.theme_tab_activity, null);

        // theme_tab_activity maps to ThemeSearchBinding, not to a class named after the layout, so
        // the cast checks which binding the mapper picks.
        ThemeSearchBinding binding = (ThemeSearchBinding) new LayoutDataBinderMapper()
                .getDataBinder(null, root, R.layout.theme_tab_activity);

        assertSame(root.findViewById(R.id.tab_layout), binding.tabLayout);
        assertSame(root.findViewById(R.id.view_pager), binding.viewPager);
        assertSame(root.findViewById(R.id.sort_button), binding.sortButton);
        assertSame(root.findViewById(R.id.search_button), binding.searchButton);
        // The binding is kept only under the dataBinding tag key, leaving the view's plain tag
        // free for other uses.
        assertSame(binding, root.getTag(R.id.dataBinding));
        assertNull(root.getTag());
    }

    @Test
    public void bindsTheThemeItemUnderTheNamesItsFeedsRead() {
        View root = inflater.inflate(R.layout.theme_latest_view_item, null);

        // The fields are named for what the feeds read (image_view becomes previewImage,
        // prime_icon becomes newTag), not after the ids, so renaming either side breaks those
        // readers.
        ThemeItemBaseBinding binding = (ThemeItemBaseBinding) new LayoutDataBinderMapper()
                .getDataBinder(null, root, R.layout.theme_latest_view_item);

        assertSame(root.findViewById(R.id.image_view), binding.previewImage);
        assertSame(root.findViewById(R.id.prime_icon), binding.newTag);
        assertSame(root.findViewById(R.id.description_container), binding.infoLayout);
        assertSame(root.findViewById(R.id.theme_like), binding.likeLayout);
        assertSame(root.findViewById(R.id.theme_like_icon), binding.likeIcon);
        assertSame(root.findViewById(R.id.theme_like_num), binding.likeCount);
        assertSame(root.findViewById(R.id.theme_name), binding.themeName);
    }

    @Test
    public void bindsBothRootsOfTheMergedPreviewItemThroughTheArrayForm() {
        FrameLayout parent = new FrameLayout(context);
        // A merge layout must be inflated into a parent with attachToRoot true, which is how both
        // of its top-level views are kept.
        inflater.inflate(R.layout.layout_wp_preview_item, parent, true);
        // Order matters: roots[0] is the icon and roots[1] the container holding the progress
        // views.
        View[] roots = {parent.getChildAt(0), parent.getChildAt(1)};

        AbstractCircleProgressBinding binding = (AbstractCircleProgressBinding) new LayoutDataBinderMapper()
                .getDataBinder(null, roots, R.layout.layout_wp_preview_item);

        assertSame(roots[0], binding.icon);
        assertSame(roots[1], binding.container);
        assertSame(roots[1].findViewById(R.id.progress_bar), binding.progressBar);
        assertSame(roots[1].findViewById(R.id.percent_text), binding.percentText);
        // In the array form, getRoot is the first root.
        assertSame(roots[0], binding.getRoot());
        // Every root carries the binding, so it can be found from any of them.
        assertSame(binding, roots[0].getTag(R.id.dataBinding));
        assertSame(binding, roots[1].getTag(R.id.dataBinding));
    }

    @Test
    public void leavesTheIconShapeLayoutToItsDependencyMapper() {
        View root = inflater.inflate(R.layout.activity_adaptiveicon, null);
        LayoutDataBinderMapper mapper = new LayoutDataBinderMapper();

        // The app's mapper returns null for a layout it does not own, and the lookup then passes
        // on to the dependency mappers.
        assertNull(mapper.getDataBinder(null, root, R.layout.activity_adaptiveicon));
        ViewDataBinding found = null;
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            // The first dependency that returns a binding wins, and later ones are not asked.
            if (found == null) {
                found = dependency.getDataBinder(null, root, R.layout.activity_adaptiveicon);
            }
        }

        assertTrue(found instanceof AdaptiveIconBinding);
        AdaptiveIconBinding binding = (AdaptiveIconBinding) found;
        assertSame(root.findViewById(R.id.shape_group), binding.shapeGroup);
        assertSame(root.findViewById(R.id.shape_circle), binding.shapeCircle);
        assertSame(root.findViewById(R.id.shape_15), binding.shape15);
        assertSame(root.findViewById(R.id.icon_theme_masking), binding.iconThemeMasking);
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsARootTaggedForAnotherLayout() {
        View root = inflater.inflate(R.layout.theme_tab_activity, null);

        // A root inflated from one layout is refused when asked for as another, rather than bound
        // with the wrong fields.
        new LayoutDataBinderMapper().getDataBinder(null, root, R.layout.live_wallpaper_tab_activity);
    }
}
