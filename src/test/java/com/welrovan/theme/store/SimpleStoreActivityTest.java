/*
 * Robolectric tests that drive the store activity against a local StoreTestServer. The server
 * serves a catalogue that startServer writes into a temporary folder: three themes, two wallpapers
 * and two live wallpapers. Each test loads the catalogues it needs through the config services and
 * builds the activity into the shared controller field. It then clicks tabs and list rows, waiting
 * with waitFor until feeds filled by background work show the expected data. The controller field
 * lets the teardown destroy the activity before the server is stopped, and the helpers read names
 * and texts from laid-out list rows.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.model.x.launcher.R;
import com.tortadex.preview.PreviewActivity;
import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.fragment.LiveWallpaperFragment;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.ThemeTabFragment;
import com.welrovan.theme.store.fragment.WallpaperDetailChildFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.util.ZipExtractorTask;
import com.welrovan.theme.store.x2.ThemeInfo;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SimpleStoreActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Built in startServer and stopped in the teardown, so each test runs against its own server
     * over that test's temporary folder.
     */
    private StoreServer server;
    /**
     * Set by whichever test builds the activity; the teardown reads it to finish that activity's
     * lifecycle.
     */
    private ActivityController<SimpleStoreActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Every catalogue entry is written under this root, which the TemporaryFolder rule deletes
        // after each test.
        File dir = folder.getRoot();
        StoreTestServer.makeTheme(dir, "Aurora", 12, "[]", 40);
        StoreTestServer.makeTheme(dir, "Blossom", 30, "[]", 40);
        StoreTestServer.makeTheme(dir, "Classic", 50, "[]", 40);
        // Classic's info is rewritten with category "cool" after makeTheme; the first test expects
        // the theme feed to list only Aurora and Blossom.
        StoreTestServer.write(new File(dir, "themes/Classic/info.json"), "{\"likes\":50,\"category\":\"cool\"}");
        // Sea and Dune share the tag "blue", which later makes each of them related to the other
        // on its detail page.
        wallpaper("Sea", 9, "blue");
        wallpaper("Dune", 3, "blue");
        // The live wallpapers carry sort values 1 and 2, and Fire is also marked prime.
        StoreTestServer.makeWallpaper(dir, "live_wallpapers", "Rain", StoreTestServer.BLUE, "{\"likes\":4,\"sort\":1}");
        StoreTestServer.makeWallpaper(dir, "live_wallpapers", "Fire", StoreTestServer.RED, "{\"likes\":8,\"prime\":true,\"sort\":2}");
        Application app = RuntimeEnvironment.getApplication();
        // A new process: the store screen sets its theme and wallpaper folders itself.
        server = StoreTestServer.start(dir, app);
        // Granted before any activity starts, so the storage writes that wallpaper saving and
        // theme extraction perform are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user has rated already: a wallpaper opens without the rate-for-prime offer first.
        app.getSharedPreferences("launcher_extra_pre_name", 0).edit().putBoolean("show_prime_rate_flag", false).commit();
    }

    @After
    public void stop() {
        // A test that failed before building the activity leaves this null, and there is then
        // nothing to tear down.
        if (controller != null) {
            // Walks the activity through the rest of its lifecycle in order so its fragments and
            // views are released before the server goes away.
            controller.pause().stop().destroy();
        }
        // Stopped last, after the activity can no longer send requests to it.
        server.stop();
    }

    @Test
    public void switchesItsFourTabsAndItsFeedsListTheServersCatalogue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The catalogues the launcher downloaded before the store opened.
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        WpaperConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);

        controller = Robolectric.buildActivity(SimpleStoreActivity.class).setup();
        SimpleStoreActivity activity = controller.get();
        FragmentManager fragments = activity.getSupportFragmentManager();

        // The theme tab opens first: its feed keeps the "latest" themes only.
        ThemeFragment theme = (ThemeFragment) fragments.findFragmentByTag("THEME");
        assertNotNull(theme);
        // The feed fills its list off the main thread, so the test polls instead of asserting
        // right after setup.
        waitFor(() -> theme.getThemeFeedView().getThemeList().size() == 2);
        assertEquals(set("Aurora", "Blossom"), themeNames(theme.getThemeFeedView().getThemeList()));
        RecyclerView themeList = theme.getThemeFeedView().getBinding().recyclerView;
        // The data list and the bound rows are awaited separately, because rows appear only after
        // the adapter binds them on a later frame.
        waitFor(() -> texts(themeList, R.id.theme_name).size() == 2);
        assertEquals(set("Aurora", "Blossom"), texts(themeList, R.id.theme_name));
        // Two theme rows plus one extra cell give the count of 3.
        assertEquals(3, themeList.getAdapter().getItemCount()); // and the "more" cell

        // click idles the main looper, so the fragment transaction that shows the wallpaper tab
        // has run before the lookup.
        click(activity, R.id.wallpaper_tab);
        WallpaperFragment wallpaper = (WallpaperFragment) fragments.findFragmentByTag("WALLPAPER");
        assertShown(fragments, wallpaper);
        waitFor(() -> wallpaper.getWallpaperFeedView().getWallpapers().size() == 2);
        Set<String> wallpapers = new HashSet<>();
        for (ThemeWallpaper w : wallpaper.getWallpaperFeedView().getWallpapers()) {
            wallpapers.add(w.wallpaperName);
        }
        assertEquals(set("Sea", "Dune"), wallpapers);
        RecyclerView wallpaperList = wallpaper.getWallpaperFeedView().getBinding().recyclerView;
        waitFor(() -> texts(wallpaperList, R.id.like_num).size() == 2);
        // The like counts come from the wallpaper helper calls in startServer: Dune has 3 and Sea
        // has 9.
        assertEquals(set("3", "9"), texts(wallpaperList, R.id.like_num));

        // No live catalogue was downloaded before: the live feed fetches it.
        click(activity, R.id.live_wallpaper_tab);
        LiveWallpaperFragment live = (LiveWallpaperFragment) fragments.findFragmentByTag("LIVE_WALLPAPER");
        assertShown(fragments, live);
        // Nothing loaded the live catalogue beforehand, so this wait also covers the feed's own
        // download.
        waitFor(() -> live.getLiveWallpaperFeedView().getWallpaperItems().size() == 2);
        Set<String> lives = new HashSet<>();
        for (WallpaperItem item : live.getLiveWallpaperFeedView().getWallpaperItems()) {
            lives.add(item.getName());
        }
        assertEquals(set("Rain", "Fire"), lives);

        click(activity, R.id.mine_tab);
        ThemeTabFragment mine = (ThemeTabFragment) fragments.findFragmentByTag("MINE");
        assertShown(fragments, mine);
        // The mine pager keeps one view per tab, four in all, and the first exists as soon as the
        // tab is shown.
        assertEquals(4, mine.getTabViews().size());
        assertNotNull(mine.getTabViews().get(0));

        // Back to the first tab: the same fragment is shown again, not a new one.
        click(activity, R.id.theme_tab);
        assertShown(fragments, theme);
        // assertSame proves that the tab switch reused the existing fragment instead of adding a
        // new one under the same tag.
        assertSame(theme, fragments.findFragmentByTag("THEME"));
    }

    /** A theme that ZipExtractorTask installs leaves the theme feed, which offers the themes not yet downloaded. */
    @Test
    public void aThemeInstalledByTheZipExtractorRefreshesTheThemeFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        controller = Robolectric.buildActivity(SimpleStoreActivity.class).setup();
        ThemeFragment theme = (ThemeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("THEME");
        waitFor(() -> theme.getThemeFeedView().getThemeList().size() == 2);

        // The archive path is reused: the corrupt bytes are written first, then the same file is
        // overwritten with a valid zip.
        File zip = new File(app.getCacheDir(), "Aurora.zip");
        // A corrupt archive installs nothing: the feed still offers the theme.
        Files.write(zip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        // Calling get blocks until the background extraction ends, and the idle that follows runs
        // any callback it posted, so the unchanged count of 2 is final.
        new ZipExtractorTask(zip.getPath(), FileUtils.themeDir + "Aurora", controller.get()).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, theme.getThemeFeedView().getThemeList().size());

        // The valid archive holds a single theme.xml entry, which is the file the test checks for
        // after extraction.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("theme.xml"));
            out.write("<theme/>".getBytes(StandardCharsets.UTF_8));
        }
        // No get here: waitFor below drives the looper until the feed drops Aurora.
        new ZipExtractorTask(zip.getPath(), FileUtils.themeDir + "Aurora", controller.get()).execute();

        waitFor(() -> theme.getThemeFeedView().getThemeList().size() == 1);
        // The archive entry is extracted into themeDir plus the theme name passed to the task.
        assertTrue(new File(FileUtils.themeDir + "Aurora/theme.xml").exists());
        assertEquals(set("Blossom"), themeNames(theme.getThemeFeedView().getThemeList()));
    }

    /**
     * A wallpaper of the feed opens the detail pager on its page; a swipe turns to the wallpaper
     * before it, whose set screen sets it, and a preview of the strip above turns back.
     */
    @Test
    public void aFeedWallpaperOpensTheDetailPagerWhichSwipesBetweenWallpapers() throws Exception {
        // Like count 9 selects Sea, which the pager opens on page 1 with Dune on page 0.
        WallpaperDetailPagerActivity pager = openDetailFromFeed("9");
        ViewPager2 pages = pager.getBinding().wpDetailBottomView;
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Sea", page(pager, 1).getBinding().wallpaperName.getText().toString());

        pages.beginFakeDrag();
        // A positive drag of 700 pixels pulls the previous page in, moving the pager from Sea to
        // Dune.
        pages.fakeDragBy(700);
        pages.endFakeDrag();
        // Waiting for the fragment as well as the index, because the page-0 fragment is created
        // after the pager settles.
        waitFor(() -> pages.getCurrentItem() == 0 && page(pager, 0) != null);
        assertEquals("Dune", page(pager, 0).getBinding().wallpaperName.getText().toString());

        RecyclerView strip = pager.getBinding().headerRecyclerView;
        // Laid out again after the swipe, so the strip and the bottom bar have view holders to
        // click.
        StoreTestServer.layOut(pager);
        // The bottom bar follows the page; its button opens the shown wallpaper's set screen.
        RecyclerView bar = (RecyclerView) pager.getBinding().bottomViewPager.getChildAt(0);
        bar.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress).performClick();
        // Tapping the strip's second preview turns the pages back to Sea, which the wait checks.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> pages.getCurrentItem() == 1);
        // Returns the intent that the bar button started earlier, so it still names Dune even
        // though Sea is now shown.
        Intent set = shadowOf(pager).getNextStartedActivity();
        assertEquals("Dune", ((ThemeWallpaper) set.getSerializableExtra("wallpaper_data")).wallpaperName);
        WallpaperSetActivity setter = Robolectric.buildActivity(WallpaperSetActivity.class, set).setup().get();
        // The set screen loads its large image asynchronously; setting only begins after the
        // drawable arrives.
        waitFor(() -> ((ImageView) setter.findViewById(R.id.set_wallpaper_largeImageview)).getDrawable() != null);
        WallpaperSetActivityTest.set(setter, 0, "Dune");
    }

    /**
     * A wallpaper's detail page: its name and likes, a like kept, and the wallpapers that share a
     * tag with it, of which one opens its own detail.
     */
    @Test
    public void aWallpaperDetailPageShowsItsLikesAndRelatedWallpapers() throws Exception {
        // Moss gets the tag "green", which shares no tag with Sea, so it must stay out of Sea's
        // related list.
        wallpaper("Moss", 5, "green");
        WallpaperDetailPagerActivity pager = openDetailFromFeed("9");
        // With three wallpapers in the feed, the test expects Sea at page 2 of the pager.
        WallpaperDetailChildFragment sea = page(pager, 2);
        assertEquals("9", sea.getBinding().likeNum.getText().toString());
        sea.getBinding().likeIcon.performClick();
        // A single tap raises the shown count from 9 to 10, and the next line checks that the like
        // was also stored.
        assertEquals("10", sea.getBinding().likeNum.getText().toString());
        assertTrue(ImageFileUtils.isFavorite(pager, "Sea"));

        RecyclerView related = sea.getBinding().recyclerView;
        // Related wallpapers load asynchronously; two items means Sea itself and Dune through
        // "blue", without Moss.
        waitFor(() -> related.getAdapter().getItemCount() == 2);
        Set<String> names = new HashSet<>();
        for (ThemeWallpaper w : sea.getWallpaperDataBeans()) {
            names.add(w.wallpaperName);
        }
        assertEquals(set("Sea", "Dune"), names);
        StoreTestServer.layOut(pager);
        // Scrolling the related list slides the preview strip up and the pages follow it.
        related.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
        // Offering 50 pixels of pre-scroll on the vertical axis lets the nested scroll parent
        // consume them, moving the strip to -50.
        related.dispatchNestedPreScroll(0, 50, new int[2], null);
        RecyclerView strip = pager.getBinding().headerRecyclerView;
        assertEquals(-50f, strip.getTranslationY(), 0f);
        // The pages' top must match the strip's bottom after the shift, so the two views stay
        // joined while the strip slides.
        assertEquals(strip.getY() + strip.getMeasuredHeight(), pager.getBinding().wpDetailBottomView.getY(), 0f);
        // The order of the related list is not fixed, so Dune's adapter position is taken from the
        // data rather than assumed.
        int dune = sea.getWallpaperDataBeans().get(0).wallpaperName.equals("Dune") ? 0 : 1;
        related.findViewHolderForAdapterPosition(dune).itemView.findViewById(R.id.wallpaper_item).performClick();
        Intent opened = shadowOf(pager).getNextStartedActivity();
        assertEquals("Dune", ((ThemeWallpaper) opened.getSerializableExtra("wallpaper_data")).wallpaperName);
    }

    /** A live wallpaper loved in the feed opens its preview with the love shown and counted. */
    @Test
    public void aLovedLiveWallpaperOpensItsPreviewWithTheLove() throws Exception {
        controller = Robolectric.buildActivity(SimpleStoreActivity.class).setup();
        // The live catalogue is not preloaded here, so the wait below covers the feed's download
        // as well.
        click(controller.get(), R.id.live_wallpaper_tab);
        LiveWallpaperFragment live = (LiveWallpaperFragment) controller.get().getSupportFragmentManager().findFragmentByTag("LIVE_WALLPAPER");
        // Child 0 of the live feed view is taken to be its RecyclerView.
        RecyclerView list = (RecyclerView) live.getLiveWallpaperFeedView().getChildAt(0);
        waitFor(() -> texts(list, R.id.theme_name).contains("Rain"));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.theme_name);
            if (name != null && "Rain".contentEquals(name.getText())) {
                // The like is tapped before the image, so the preview opened next already sees the
                // raised count.
                row.findViewById(R.id.theme_like_icon).performClick();
                row.findViewById(R.id.image_view).performClick();
            }
        }
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, opened).setup().get();
        // Rain has 4 likes in the catalogue; the like tapped in the feed makes the preview show 5.
        assertEquals("5", ((TextView) preview.findViewById(R.id.live_preview_love_count)).getText().toString());
    }

    /** The "mine" pager: a tab of its strip turns to its page (the saved wallpapers); a swipe moves the strip. */
    @Test
    public void theMinePagerTurnsWithItsTabsAndSwipes() throws Exception {
        controller = Robolectric.buildActivity(SimpleStoreActivity.class).setup();
        // A 40 by 20 bitmap saved under the name Sea becomes the one saved wallpaper that the mine
        // tab lists as thumb/Sea.png.
        WallpaperSetActivity.saveBitmapToCache(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), "Sea");
        click(controller.get(), R.id.mine_tab);
        ThemeTabFragment mine = (ThemeTabFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MINE");
        ViewPager pages = mine.getBinding().viewPager;
        ViewGroup tabs = mine.getBinding().tabLayout;

        // The strip's second tab, index 1, is the one for saved wallpapers.
        tabs.getChildAt(1).performClick();
        waitFor(() -> pages.getCurrentItem() == 1);
        MineWallpaperView wallpapers = (MineWallpaperView) mine.getTabViews().get(1);
        assertEquals(ImageFileUtils.WALLPAPER_DIR + "thumb/Sea.png", wallpapers.items.get(0).path);

        // A change without animation jumps straight to page 3, and the strip's selection must move
        // with it.
        pages.setCurrentItem(3, false);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
        assertTrue(mine.getTabViews().get(3) instanceof MineIconPackView);
    }

    /** The store's wallpaper tab, then the wallpaper with that like count opened from its feed. */
    private WallpaperDetailPagerActivity openDetailFromFeed(String likes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The wallpaper catalogue is loaded before the activity is built, so the feed starts with
        // data.
        WpaperConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        controller = Robolectric.buildActivity(SimpleStoreActivity.class).setup();
        click(controller.get(), R.id.wallpaper_tab);
        WallpaperFragment wallpaper = (WallpaperFragment) controller.get().getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        RecyclerView list = wallpaper.getWallpaperFeedView().getBinding().recyclerView;
        // Waits until a bound row shows the given like count, because only bound rows can be
        // clicked.
        waitFor(() -> texts(list, R.id.like_num).contains(likes));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView likeNum = list.getChildAt(i).findViewById(R.id.like_num);
            if (likeNum != null && likeNum.getText().toString().equals(likes)) {
                // Each row whose like text matches is clicked, and the Robolectric shadow records
                // the started intent for the next line.
                list.getChildAt(i).findViewById(R.id.wallpaper_item).performClick();
            }
        }
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        WallpaperDetailPagerActivity pager = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, opened).setup().get();
        // Laying the pager out makes ViewPager2 create the fragment for its current page.
        StoreTestServer.layOut(pager);
        // page returns null until that fragment has been added, so the wait polls until it exists.
        waitFor(() -> page(pager, pager.getBinding().wpDetailBottomView.getCurrentItem()) != null);
        return pager;
    }

    /** The pager's page at that position (ViewPager2 tags its fragments "f" and the item id). */
    private static WallpaperDetailChildFragment page(WallpaperDetailPagerActivity pager, int position) {
        // The lookup works while item ids equal positions, and it returns null for a page not yet
        // created.
        return (WallpaperDetailChildFragment) pager.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private static void click(SimpleStoreActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the fragment transaction and other work the click posted before the caller
        // inspects fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment is the one shown: every other tab's fragment is hidden. */
    private static void assertShown(FragmentManager fragments, Fragment shown) {
        assertNotNull(shown);
        // A tab never opened has no fragment yet and is skipped, not counted as visible.
        for (String tag : Arrays.asList("THEME", "WALLPAPER", "LIVE_WALLPAPER", "MINE")) {
            Fragment fragment = fragments.findFragmentByTag(tag);
            if (fragment == shown) {
                assertTrue(tag, fragment.isVisible());
            } else if (fragment != null) {
                assertFalse(tag, fragment.isVisible());
            }
        }
    }

    /**
     * For example, wallpaper("Sea", 9, "blue") writes the info
     * {"likes":9,"tags":["blue"],"category":"sea"}; all of these share the category "sea".
     */
    private void wallpaper(String name, int likes, String tag) throws Exception {
        StoreTestServer.makeWallpaper(folder.getRoot(), "wallpapers", name, StoreTestServer.BLUE,
                "{\"likes\":" + likes + ",\"tags\":[\"" + tag + "\"],\"category\":\"sea\"}");
    }

    /**
     * A set ignores feed order, so assertions do not depend on how the server sorts themes.
     */
    private static Set<String> themeNames(List<ThemeInfo> themes) {
        Set<String> names = new HashSet<>();
        for (ThemeInfo info : themes) {
            names.add(info.name);
        }
        return names;
    }

    /** The texts of the views of that id among the list's laid out items. */
    private static Set<String> texts(RecyclerView list, int id) {
        // Only rows attached to the list are read, so rows scrolled out of view are missing, and
        // the set merges equal texts.
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    /** Runs the main looper (with its frames) until the check holds, while the store's threads work; 10 s at most. */
    static void waitFor(Callable<Boolean> check) throws Exception {
        // The deadline uses real time, not looper time, because the awaited work runs on real
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass advances the main looper by 20 ms, running posted callbacks and frames,
            // before the check runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (check.call()) {
                return;
            }
            // The check runs before the deadline test, so a condition that becomes true on the
            // last pass still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping 20 ms of real time between passes lets the background threads progress
            // before the looper runs their results.
            Thread.sleep(20);
        }
    }
}
