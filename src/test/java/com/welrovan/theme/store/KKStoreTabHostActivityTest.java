package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.model.x.launcher.R;
import com.tortadex.category.CategoryRecycleView;
import com.tortadex.effects.PrimeState;
import com.welrovan.theme.store.config.ThemeConfigService;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import storeserver.StoreServer;

/**
 * The store host, opened as the settings open it. Robolectric models a TabActivity's tabs without
 * starting their activities, so a tab's content is started here from the intent its tab holds.
 */
@RunWith(RobolectricTestRunner.class)
public class KKStoreTabHostActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private StoreServer server;
    private ActivityController<KKStoreTabHostActivity> store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage is granted up front so the THEME tab does not ask for it; the permission test
        // denies it instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // primeUser is static and outlives a test, so each test starts as an unpaid user.
        PrimeState.primeUser = false;
        // Blue Sky has 12 likes and a 60-pixel-wide preview, and Night has 3 and 40; the tests
        // below assert these values.
        StoreTestServer.makeTheme(folder.getRoot(), "Blue Sky", 12, "[\"Blue\"]", 60);
        StoreTestServer.makeTheme(folder.getRoot(), "Night", 3, "[\"Black\"]", 40);
        server = StoreTestServer.start(folder.getRoot(), app);
    }

    @After
    public void tearDown() {
        // store is null when a test never calls open, as in the live wallpaper test.
        if (store != null) {
            // Lifecycle order is pause, stop, destroy, and the activity is torn down before the
            // server stops.
            store.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void opensOnTheThemeTabListingTheCataloguesThemesWithPreviewsAndLikes() throws Exception {
        // The catalogue is cached as a visit to the store leaves it.
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        KKStoreTabHostActivity host = open("THEME");

        assertEquals("THEME", host.tabHost.getCurrentTabTag());
        assertEquals(app.getString(R.string.play_theme_tab_title), ((Toolbar) host.findViewById(R.id.toolbar)).getTitle());
        // The tab's content intent is read from its spec and started by hand.
        Intent themeTab = shadowOf(shadowOf(host.tabHost).getCurrentTabSpec()).getContentAsIntent();
        NewThemeTabActivity theme = Robolectric.buildActivity(NewThemeTabActivity.class, themeTab).setup().get();
        GridView grid = theme.findViewById(R.id.new_theme_grid);
        // Loading is asynchronous; waitFor polls until both themes are in the adapter.
        StoreTestServer.waitFor(() -> grid.getAdapter().getCount() == 2);
        // The grid has no child views until laid out, so getChildAt would return null.
        StoreTestServer.layOut(theme);

        assertEquals("Blue Sky", ((TextView) grid.getChildAt(0).findViewById(R.id.theme_name)).getText().toString());
        assertEquals("12", ((TextView) grid.getChildAt(0).findViewById(R.id.theme_like_num)).getText().toString());
        assertEquals("Night", ((TextView) grid.getChildAt(1).findViewById(R.id.theme_name)).getText().toString());
        assertEquals("3", ((TextView) grid.getChildAt(1).findViewById(R.id.theme_like_num)).getText().toString());
        // The previews come from the server: 60 and 40 pixels wide.
        ImageView first = grid.getChildAt(0).findViewById(R.id.image_view);
        ImageView second = grid.getChildAt(1).findViewById(R.id.image_view);
        // previewWidth stays -1 until a bitmap arrives, so this waits for both downloads.
        StoreTestServer.waitFor(() -> previewWidth(first) == 60 && previewWidth(second) == 40);
    }

    @Test
    public void theRadioStripSwitchesTabs() throws Exception {
        // With no tab extra, the host opens on THEME.
        KKStoreTabHostActivity host = open(null);
        RadioGroup radios = host.findViewById(R.id.radio_group);
        assertEquals("THEME", host.tabHost.getCurrentTabTag());

        radios.check(R.id.wallpaper_tab);
        assertEquals("WALLPAPER", host.tabHost.getCurrentTabTag());
        assertEquals(app.getString(R.string.play_wallpaper_tab_title), ((Toolbar) host.findViewById(R.id.toolbar)).getTitle());
        assertEquals(WallpaperTabActivity.class.getName(), currentTabActivity(host));

        radios.check(R.id.live_wallpaper_tab);
        assertEquals("LIVE_WALLPAPER", host.tabHost.getCurrentTabTag());
        assertEquals(LiveWallpaperActivity.class.getName(), currentTabActivity(host));

        radios.check(R.id.mine_tab);
        assertEquals("MINE", host.tabHost.getCurrentTabTag());
        assertEquals(MineTabActivity.class.getName(), currentTabActivity(host));

        // Coming back to THEME restores its title, so the title follows the selected tab, not the
        // first setup.
        radios.check(R.id.theme_tab);
        assertEquals("THEME", host.tabHost.getCurrentTabTag());
        assertEquals(NewThemeTabActivity.class.getName(), currentTabActivity(host));
        assertEquals(app.getString(R.string.play_theme_tab_title), ((Toolbar) host.findViewById(R.id.toolbar)).getTitle());
    }

    /**
     * Without storage permission the THEME tab asks the host; the host requests the permission and,
     * once granted, fetches the catalogues, which the tab then lists.
     */
    @Test
    public void theThemeTabsStorageRequestGoesThroughTheHost() throws Exception {
        // Denied so that the tab shows its permission dialog.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KKStoreTabHostActivity host = open("THEME");
        Intent themeTab = shadowOf(shadowOf(host.tabHost).getCurrentTabSpec()).getContentAsIntent();
        NewThemeTabActivity theme = Robolectric.buildActivity(NewThemeTabActivity.class, themeTab).setup().get();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The host asks with request code 123, and the result below is delivered with the same
        // code.
        assertEquals(123, shadowOf(host).getLastRequestedPermission().requestCode);

        // Granted before the result is delivered, so the permission state agrees with that result.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = theme.findViewById(R.id.new_theme_grid);
        // The grid fills only after the grant reaches the host.
        StoreTestServer.waitFor(() -> grid.getAdapter().getCount() == 2);
    }

    /** Opening the store leaves the user unpaid; the unlock broadcast the host listens to saves a prime user. */
    @Test
    public void thePrimeUnlockBroadcastSavesAPrimeUser() throws Exception {
        open("MINE");
        // loadPrimeUser reads the stored flag, not PrimeState; it is false after setUp.
        assertFalse(KKStoreTabHostActivity.loadPrimeUser(app));

        KKStoreTabHostActivity.sendPrimeUnlockBroadcast(app);
        // The broadcast is delivered on the main looper, so it is idled before reading.
        ShadowLooper.idleMainLooper();

        assertTrue(KKStoreTabHostActivity.loadPrimeUser(app));
        // The unlock updates both the stored flag and the static PrimeState.
        assertTrue(PrimeState.primeUser);
    }

    /**
     * LIVE_WALLPAPER, over the stand-in server's live wallpapers: "latest" lists the live catalogue
     * in its order, the categories page each category with its wallpapers, and the sort dialog's
     * choice re-sorts the list and is kept.
     */
    @Test
    public void theLiveWallpaperTabListsLatestAndCategoriesAndSorts() throws Exception {
        // Rain and Snow share 4 likes and the Weather category; Fire has neither, which is why
        // sorting by popularity puts it last.
        String weather = "{\"likes\":4,\"category\":\"Weather\",\"sort\":";
        StoreTestServer.makeWallpaper(folder.getRoot(), "live_wallpapers", "Fire", StoreTestServer.RED, "{\"sort\":1}");
        StoreTestServer.makeWallpaper(folder.getRoot(), "live_wallpapers", "Rain", StoreTestServer.BLUE, weather + "3}");
        StoreTestServer.makeWallpaper(folder.getRoot(), "live_wallpapers", "Snow", StoreTestServer.GREEN, weather + "2}");
        LiveWallpaperActivity activity = StoreTestServer.openTab("LIVE_WALLPAPER", LiveWallpaperActivity.class).get();
        StoreTestServer.layOut(activity);
        RecyclerView latest = activity.findViewById(R.id.wallpaper_recycle_view);
        StoreTestServer.waitFor(() -> latest.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Fire", "Rain", "Snow"), shownNames(activity, latest));

        ViewPager pages = activity.findViewById(R.id.view_pager);
        // Page 1 is the categories page; false skips the animation so the next layout shows it at
        // once.
        pages.setCurrentItem(1, false);
        StoreTestServer.layOut(activity);
        RecyclerView categories = null;
        // The categories list is found by type, since a pager's child order need not follow page
        // order.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof CategoryRecycleView) {
                categories = (RecyclerView) pages.getChildAt(i);
            }
        }
        // The Weather header comes first, then its wallpapers; Fire has no category and is not
        // listed.
        assertEquals(Arrays.asList("Weather", "Rain", "Snow"), shownNames(activity, categories));

        activity.findViewById(R.id.sort_button).performClick();
        ListView sorts = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        sorts.performItemClick(null, 2, 2); // most popular first
        assertEquals(Arrays.asList("Rain", "Snow", "Fire"), shownNames(activity, latest));
        // The chosen position, 2, is stored as the sort order.
        assertEquals(2, LiveWallpaperActivity.getSortOrder(app));
    }

    /** The names and headers the list shows, in order, once laid out again. */
    private static List<String> shownNames(Activity activity, RecyclerView list) {
        StoreTestServer.layOut(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Category headers are bare TextViews, while wallpaper rows hold their name in
            // wallpaper_recycler_name.
            TextView name = item instanceof TextView ? (TextView) item : item.findViewById(R.id.wallpaper_recycler_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    private KKStoreTabHostActivity open(String tab) throws Exception {
        Intent intent = new Intent(app, KKStoreTabHostActivity.class);
        if (tab != null) {
            // With no extra, the host picks its default tab.
            intent.putExtra(KKStoreTabHostActivity.EXTRA_TAB_STRING, tab);
        }
        store = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup();
        // The tabs are made by an AsyncTask once onCreate has returned.
        StoreTestServer.waitFor(() -> store.get().tabHost != null);
        return store.get();
    }

    private static String currentTabActivity(KKStoreTabHostActivity host) {
        return shadowOf(shadowOf(host.tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
    }

    private static int previewWidth(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap().getWidth();
        }
        // Returns -1 while no bitmap is set, so waitFor keeps polling.
        return -1;
    }
}
