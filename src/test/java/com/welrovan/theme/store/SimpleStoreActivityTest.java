package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoader;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.fragment.LiveWallpaperFragment;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.ThemeTabFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.x2.ThemeWallpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SimpleStoreActivityTest {
    private StoreCatalogueServer server;
    private ActivityController<SimpleStoreActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new StoreCatalogueServer();
        String base = server.base();
        server.put("/theme_config.json", "{\"themes\":["
                + theme(base, "Aurora", 12, "latest") + "," + theme(base, "Blossom", 30, "latest") + ","
                + theme(base, "Classic", 50, "cool") + "]}");
        server.put("/wallpaper_config.json", "{\"wallpapers\":["
                + wallpaper(base, "Sea", 3) + "," + wallpaper(base, "Dune", 9) + "]}");
        server.put("/live_wallpaper_config.json", "{\"live_wallpapers\":["
                + "{\"name\":\"Rain\",\"image_url\":\"" + base + "img/rain.png\",\"love_count\":4,\"prime_tag\":0,\"sort_key\":1},"
                + "{\"name\":\"Fire\",\"image_url\":\"" + base + "img/fire.png\",\"love_count\":8,\"prime_tag\":1,\"sort_key\":2}"
                + "],\"categories\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("store_server_url", base).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void switchesItsFourTabsAndItsFeedsListTheServersCatalogue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The catalogues the launcher downloaded before the store opened.
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        WpaperConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        new WallpaperLoader(app).execute();
        waitFor(() -> WallpaperLoader.loadJson(app) != null);

        controller = Robolectric.buildActivity(SimpleStoreActivity.class).setup();
        SimpleStoreActivity activity = controller.get();
        FragmentManager fragments = activity.getSupportFragmentManager();

        // The theme tab opens first: its feed keeps the "latest" themes only.
        ThemeFragment theme = (ThemeFragment) fragments.findFragmentByTag("THEME");
        assertNotNull(theme);
        waitFor(() -> theme.getThemeFeedView().getThemeList().size() == 2);
        assertEquals(set("Aurora", "Blossom"), themeNames(theme.getThemeFeedView().getThemeList()));
        RecyclerView themeList = theme.getThemeFeedView().getBinding().recyclerView;
        waitFor(() -> texts(themeList, R.id.theme_name).size() == 2);
        assertEquals(set("Aurora", "Blossom"), texts(themeList, R.id.theme_name));
        assertEquals(3, themeList.getAdapter().getItemCount()); // and the "more" cell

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
        assertEquals(set("3", "9"), texts(wallpaperList, R.id.like_num));

        click(activity, R.id.live_wallpaper_tab);
        LiveWallpaperFragment live = (LiveWallpaperFragment) fragments.findFragmentByTag("LIVE_WALLPAPER");
        assertShown(fragments, live);
        waitFor(() -> live.getLiveWallpaperFeedView().getWallpaperItems().size() == 2);
        Set<String> lives = new HashSet<>();
        for (WallpaperItem item : live.getLiveWallpaperFeedView().getWallpaperItems()) {
            lives.add(item.getName());
        }
        assertEquals(set("Rain", "Fire"), lives);

        click(activity, R.id.mine_tab);
        ThemeTabFragment mine = (ThemeTabFragment) fragments.findFragmentByTag("MINE");
        assertShown(fragments, mine);
        assertEquals(4, mine.getTabViews().size());
        assertNotNull(mine.getTabViews().get(0));

        // Back to the first tab: the same fragment is shown again, not a new one.
        click(activity, R.id.theme_tab);
        assertShown(fragments, theme);
        assertSame(theme, fragments.findFragmentByTag("THEME"));
    }

    private static void click(SimpleStoreActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment is the one shown: every other tab's fragment is hidden. */
    private static void assertShown(FragmentManager fragments, Fragment shown) {
        assertNotNull(shown);
        for (String tag : Arrays.asList("THEME", "WALLPAPER", "LIVE_WALLPAPER", "MINE")) {
            Fragment fragment = fragments.findFragmentByTag(tag);
            if (fragment == shown) {
                assertTrue(tag, fragment.isVisible());
            } else if (fragment != null) {
                assertFalse(tag, fragment.isVisible());
            }
        }
    }

    private static String theme(String base, String name, int likes, String category) {
        return "{\"theme_name\":\"" + name + "\",\"theme_id\":" + likes + ",\"theme_like\":" + likes
                + ",\"zip_size\":2.5,\"prime_tag\":0,\"theme_preview\":[\"" + base + "img/" + name + ".png\"],"
                + "\"tag_category\":[],\"category_name\":[\"" + category + "\"],\"zip_url\":\"" + base + "zip/" + name + ".zip\"}";
    }

    private static String wallpaper(String base, String name, int likes) {
        return "{\"wallpaper_name\":\"" + name + "\",\"wallpaper_url\":\"" + base + "img/" + name + ".png\","
                + "\"thumb_url\":\"" + base + "img/" + name + "_thumb.png\",\"category_name\":\"sea\",\"category_id\":1,"
                + "\"is_new\":1,\"prime_tag\":0,\"wallpaper_like\":" + likes + ",\"tag_category\":[\"blue\"]}";
    }

    private static Set<String> themeNames(List<ThemeInfo> themes) {
        Set<String> names = new HashSet<>();
        for (ThemeInfo info : themes) {
            names.add(info.name);
        }
        return names;
    }

    /** The texts of the views of that id among the list's laid out items. */
    private static Set<String> texts(RecyclerView list, int id) {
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
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (check.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
