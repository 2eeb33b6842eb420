package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.x2.ThemeWallpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTabActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WallpaperTestServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new WallpaperTestServer(app)
                .add("Sea", WallpaperTestServer.BLUE, "Scenery", 1, true, false)
                .add("Cat", WallpaperTestServer.RED, "Animal", 2, true, false)
                .add("Fox", WallpaperTestServer.GREEN, "Animal", 2, false, false);
        ImageFileUtils.wallpaperDir = folder.getRoot().getPath() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void latestListsTheNewWallpapersAndACategoryOpensItsWallpapers() throws Exception {
        ActivityController<WallpaperTabActivity> controller = Robolectric.buildActivity(WallpaperTabActivity.class).setup();
        WallpaperTabActivity activity = controller.get();
        // the tab downloads the catalogue and is told so; back on the tab, both pages reload it
        WallpaperTestServer.waitFor(() -> activity.needRefresh);
        controller.pause().stop().restart().start().resume();

        ListView latest = (ListView) activity.latestView.getChildAt(0);
        assertEquals(listOf("Sea", "Cat"), shownWallpapers(latest));

        RecyclerView categories = (RecyclerView) activity.categoryView.getChildAt(0);
        layOut(categories);
        assertEquals(19, categories.getAdapter().getItemCount());
        View animal = categories.findViewHolderForAdapterPosition(1).itemView;
        animal.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperEachCategoryActivity.class.getName(), opened.getComponent().getClassName());

        WallpaperEachCategoryActivity category = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, opened)
                .setup().get();
        assertEquals("Animal", category.binding.titleView.getText().toString());
        RecyclerView photos = category.binding.photoRecycler;
        layOut(photos);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals("Cat", ((ThemeWallpaper) photos.findViewHolderForAdapterPosition(0).itemView.getTag()).wallpaperName);
        assertEquals("Fox", ((ThemeWallpaper) photos.findViewHolderForAdapterPosition(1).itemView.getTag()).wallpaperName);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 5000);
    }

    /** The wallpapers of every grid row of the latest list, in the order shown. */
    private static List<String> shownWallpapers(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row.getId() == R.id.wallpaper_item_grid) {
                GridView grid = row.findViewById(R.id.photo_grid);
                for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                    names.add(((ThemeWallpaper) grid.getAdapter().getItem(j)).wallpaperName);
                }
            }
        }
        return names;
    }

    private static List<String> listOf(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }
}
