/*
 * Runs the store's wallpaper tab under Robolectric against a StoreServer over three wallpapers in
 * a temporary folder: Sea (Scenery), and Cat and Gold (Animal), with Gold marked prime. Each test
 * opens the tab through StoreTestServer.openTab, waits for Latest to fill, and then reads what is
 * shown from the adapters. A tap is followed by taking the intent the activity started and
 * building the target activity from that intent by hand, because Robolectric only records started
 * activities. tearDown stops whichever server is current, so a test that restarts the server
 * reassigns the field.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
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
import java.util.Arrays;
import java.util.List;

import storeserver.StoreServer;

/** The store's WALLPAPER tab, opened as the launcher opens the store, over three new wallpapers, one prime. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTabActivityTest {
    /**
     * A fresh root for each test, so the wallpapers written in setUp never carry over from another
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        // The first test expects Latest to show these three in this same order. Cat and Gold share
        // Animal, so that category holds two wallpapers.
        StoreTestServer.makeWallpaper(folder.getRoot(), "wallpapers", "Sea", StoreTestServer.BLUE, "{\"category\":\"Scenery\"}");
        StoreTestServer.makeWallpaper(folder.getRoot(), "wallpapers", "Cat", StoreTestServer.RED, "{\"category\":\"Animal\"}");
        StoreTestServer.makeWallpaper(folder.getRoot(), "wallpapers", "Gold", StoreTestServer.GREEN,
                "{\"category\":\"Animal\",\"prime\":true}");
        server = StoreTestServer.start(folder.getRoot(), app);
        // The user has rated already: a wallpaper opens without the rate-for-prime offer first.
        app.getSharedPreferences("launcher_extra_pre_name", 0).edit().putBoolean("show_prime_rate_flag", false).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void latestListsTheCatalogueOnItsFirstOpenAndACategoryOpensItsWallpapers() throws Exception {
        WallpaperTabActivity activity = StoreTestServer.openTab("WALLPAPER", WallpaperTabActivity.class).get();
        ListView latest = (ListView) activity.latestView.getChildAt(0);
        // The catalogue arrives asynchronously, so the test polls until all three are shown rather
        // than asserting at once.
        StoreTestServer.waitFor(() -> shownWallpapers(latest).size() == 3);
        assertEquals(Arrays.asList("Sea", "Cat", "Gold"), shownWallpapers(latest));

        WallpaperEachCategoryActivity category = openAnimals(activity);
        assertEquals("Animal", category.binding.titleView.getText().toString());
        RecyclerView photos = category.binding.photoRecycler;
        assertEquals(2, photos.getAdapter().getItemCount());
        // View holders exist here only because openAnimals laid the recycler out at a full size.
        assertEquals("Cat", ((ThemeWallpaper) photos.findViewHolderForAdapterPosition(0).itemView.getTag()).wallpaperName);
        assertEquals("Gold", ((ThemeWallpaper) photos.findViewHolderForAdapterPosition(1).itemView.getTag()).wallpaperName);
    }

    /** The prime wallpaper, opened from its category and from Latest, offers prime and is not set. */
    @Test
    public void aPrimeWallpaperFromACategoryOrFromLatestIsGated() throws Exception {
        WallpaperTabActivity activity = StoreTestServer.openTab("WALLPAPER", WallpaperTabActivity.class).get();
        ListView latest = (ListView) activity.latestView.getChildAt(0);
        StoreTestServer.waitFor(() -> shownWallpapers(latest).size() == 3);

        WallpaperEachCategoryActivity category = openAnimals(activity);
        // Position 1 on the Animal page is Gold, the prime wallpaper, as the first test shows.
        category.binding.photoRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertGated(shadowOf(category).getNextStartedActivity());

        // The loop does not stop at a match, so the grid of the last matching row is the one
        // tapped. If no row matches, grid stays null and the click below throws a
        // NullPointerException.
        GridView grid = null;
        for (int i = 0; i < latest.getAdapter().getCount(); i++) {
            View row = latest.getAdapter().getView(i, null, latest);
            if (row.getId() == R.id.wallpaper_item_grid) {
                grid = row.findViewById(R.id.photo_grid);
            }
        }
        grid.getAdapter().getView(1, null, grid).performClick();
        // Latest starts the wallpaper for a result, so its intent comes from
        // getNextStartedActivityForResult. The category page used getNextStartedActivity.
        assertGated(shadowOf(activity).getNextStartedActivityForResult().intent);
    }

    /**
     * Reads Gold from the serialized wallpaper_data extra, then runs WallpaperSetActivity through
     * setup with that same intent, so the shared helper can check the prime offer.
     */
    private static void assertGated(Intent opened) {
        assertEquals("Gold", ((ThemeWallpaper) opened.getSerializableExtra("wallpaper_data")).wallpaperName);
        WallpaperSetActivityTest.assertPrimeOffered(
                Robolectric.buildActivity(WallpaperSetActivity.class, opened).setup().get());
    }

    /** With the server down the tab shows no wallpaper; opened again once it is back, it fetches the catalogue. */
    @Test
    public void theTabFetchesTheCatalogueAgainWhenReopenedWithoutOne() throws Exception {
        server.stop();
        ActivityController<WallpaperTabActivity> controller = StoreTestServer.openTab("WALLPAPER", WallpaperTabActivity.class);
        WallpaperTabActivity activity = controller.get();
        // A failed fetch gives no content to wait for, so the test waits for the load itself to
        // finish.
        StoreTestServer.waitFor(() -> activity.catalogueLoad.isDone());
        ListView latest = (ListView) activity.latestView.getChildAt(0);
        assertEquals(0, shownWallpapers(latest).size());

        // The new server's base URL is stored under store_server_url, the preference that the
        // reopened tab is expected to fetch from.
        server = StoreServer.start(folder.getRoot(), 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("store_server_url", server.getBaseUrl()).commit();
        // another tab, then WALLPAPER again
        controller.pause().resume();
        StoreTestServer.waitFor(() -> shownWallpapers(latest).size() == 3);
    }

    /** The categories page's "Animal" (its second category), opened as its tap opens it. */
    private static WallpaperEachCategoryActivity openAnimals(WallpaperTabActivity activity) {
        RecyclerView categories = (RecyclerView) activity.categoryView.getChildAt(0);
        layOut(categories);
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Categories are also started for a result. The recorded intent is turned into the
        // category activity, and its photo recycler is laid out so callers can look up view
        // holders by position.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        WallpaperEachCategoryActivity category = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, opened)
                .setup().get();
        layOut(category.binding.photoRecycler);
        return category;
    }

    private static void layOut(View view) {
        // An exact 720 by 5000 box is tall enough for every item to be bound. Without it,
        // findViewHolderForAdapterPosition returns null for items off screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 5000);
    }

    /** The wallpapers of every grid row of the latest list, in the order shown. */
    private static List<String> shownWallpapers(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The null check lets polling start before the list has an adapter, which counts as zero
        // wallpapers.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Only rows with the grid id hold wallpapers, and rows of any other type are skipped.
            if (row.getId() == R.id.wallpaper_item_grid) {
                GridView grid = row.findViewById(R.id.photo_grid);
                for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                    // Names come from the grid adapter's items, not from bound views, so the grid
                    // needs no layout to be read.
                    names.add(((ThemeWallpaper) grid.getAdapter().getItem(j)).wallpaperName);
                }
            }
        }
        return names;
    }
}
