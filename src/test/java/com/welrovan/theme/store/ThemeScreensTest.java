package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.config.AdManager;
import com.model.x.launcher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.x2.ThemeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import storeserver.StoreServer;

/**
 * The theme screens against the store's stand-in server: download and unpack into the themes
 * folder, the MINE lists, apply, uninstall, likes and the prime lock.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StoreServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // "Deep Sea" carries a space, so folder and zip naming is checked with one.
        for (String name : new String[]{"Ocean", "Deep Sea", "Gold"}) {
            StoreTestServer.makeTheme(folder.getRoot(), name, 3, "[]", 40);
            themeZip(new File(folder.getRoot(), "themes/" + name + "/theme.zip"));
        }
        // Gold's info overrides the made theme. Its prime flag is what keeps it locked in
        // aPrimeThemeStaysLockedForAnUnpaidUser.
        StoreTestServer.write(new File(folder.getRoot(), "themes/Gold/info.json"), "{\"likes\":9,\"prime\":true}");
        server = StoreTestServer.start(folder.getRoot(), app);
        // catalogueTheme reads the loaded catalogue, so the tests must wait for it. This throws
        // TimeoutException after 10 s.
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // The prime offer asks AdManager for a reward ad; its units live in a singleton that
        // outlives this test, so it is dropped for the tests that follow.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A theme zip as the store serves it: the theme's wallpaper and one icon. */
    private static void themeZip(File file) throws Exception {
        // The zip entry is named wallpaper.jpg, so the image is JPEG-compressed at quality 90.
        Bitmap wallpaper = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        wallpaper.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("wallpaper.jpg"));
            out.write(jpg.toByteArray());
            out.closeEntry();
            out.putNextEntry(new ZipEntry("icons/phone.png"));
            // Not a real image. The test only checks that the entry is unpacked to Deep
            // Sea/icons/phone.png.
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
    }

    private ThemeInfo catalogueTheme(String name) {
        for (ThemeInfo info : ThemeConfigService.getThemeInfoList()) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        // Fails with the missing name rather than handing a null to the test.
        throw new AssertionError(name);
    }

    private ThemeDownloadActivity openDownload(ThemeInfo theme) {
        // A bare activity stands as the caller, so the intent start() sends can be caught and
        // replayed into the screen itself.
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeDownloadActivity.start(store, theme);
        return Robolectric.buildActivity(ThemeDownloadActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
    }

    /** The files of the themes folder whose name starts so, in name order. */
    private static List<String> files(String prefix) {
        // list() gives null while the themes folder does not exist yet. That counts as empty.
        String[] names = new File(FileUtils.themeDir).list((d, n) -> n.startsWith(prefix));
        List<String> list = names == null ? Arrays.asList() : Arrays.asList(names);
        // Name order puts a theme's folder before its zip, e.g. "Deep Sea" before "Deep Sea.zip".
        list.sort(null);
        return list;
    }

    private static int indexOf(List<ThemeInfo> themes, String name) {
        for (int i = 0; i < themes.size(); i++) {
            if (name.equals(themes.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * "Deep Sea", downloaded while MINE is open: its folder and zip keep the name, MINE's Installed
     * lists it at once, applying it sets its wallpaper and uninstalling it leaves no file.
     */
    @Test
    public void aThemeWithASpaceDownloadsIntoInstalledAppliesItsWallpaperAndUninstallsClean() throws Exception {
        MineTabActivity mine = StoreTestServer.openTab("MINE", MineTabActivity.class).get();
        MineThemeTabView installed = (MineThemeTabView) mine.thirdTab;
        // Not listed before the download, so a later listing proves Installed picked it up while
        // open.
        assertEquals(-1, indexOf(installed.themes, "Deep Sea"));
        ThemeDownloadActivity download = openDownload(catalogueTheme("Deep Sea"));
        DownLoadButton button = download.findViewById(R.id.theme_download_button);

        button.performClick();
        // Read at once after the click, before the background download can finish.
        assertEquals(DownLoadButton.STATE_DOWNLOADING, button.getState());
        StoreTestServer.waitFor(() -> button.getState() == DownLoadButton.STATE_COMPLETE);
        // Installed updates after the button completes, so it needs its own wait.
        StoreTestServer.waitFor(() -> indexOf(installed.themes, "Deep Sea") >= 0);
        assertEquals(Arrays.asList("Deep Sea", "Deep Sea.zip"), files("Deep"));
        assertTrue(new File(FileUtils.themeDir, "Deep Sea/icons/phone.png").exists());

        // MINE's theme page, tapped: the apply screen
        MineThemeView themes = (MineThemeView) mine.firstTab;
        GridView grid = themes.findViewById(R.id.grid_view);
        int position = indexOf(themes.themes, "Deep Sea");
        // A null convertView makes the adapter build a fresh item. Tapping its picture starts the
        // apply screen.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.mine_theme_pic).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        // Reset only after MINE is open. This also zeroes the suggested size, so the size checks
        // below need apply to suggest it again.
        SystemWallpaperShadow.reset();
        ThemeApplyActivity apply = Robolectric.buildActivity(ThemeApplyActivity.class, open).setup().get();
        apply.findViewById(R.id.theme_apply_button).performClick();
        // Waits for both, since the activity may finish before or after the wallpaper is set.
        StoreTestServer.waitFor(() -> apply.isFinishing() && SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM) != null);
        Intent applied = null;
        // The last matching broadcast wins. With none, applied stays null and the test fails
        // below.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())) {
                applied = sent;
            }
        }
        assertEquals("com.welrovan.theme.Deep Sea", applied.getStringExtra("EXTRA_THEME_PKG"));
        // The theme's wallpaper, cropped to the size suggested to the system.
        Bitmap wallpaper = SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM);
        assertEquals(SystemWallpaperShadow.width, wallpaper.getWidth());
        assertEquals(SystemWallpaperShadow.height, wallpaper.getHeight());

        // The apply screen has finished, so the same intent opens it again for uninstall.
        ThemeApplyActivity uninstall = Robolectric.buildActivity(ThemeApplyActivity.class, open).setup().get();
        uninstall.findViewById(R.id.theme_apply_uninstall).performClick();
        // Checked without waiting, so uninstall must remove folder and zip before the click
        // returns.
        assertEquals(Arrays.asList(), files("Deep"));
        // MINE's theme page is not told of the uninstall, so it is refreshed by hand.
        themes.refresh();
        assertEquals(-1, indexOf(themes.themes, "Deep Sea"));
    }

    @Test
    public void aFailedDownloadGoesBackToDownloadAndLeavesNoTheme() throws Exception {
        ThemeInfo missing = catalogueTheme("Ocean");
        // Only the URL changes, so the name is still Ocean and the checks look for Ocean's files.
        missing.imgZipUrl = missing.imgZipUrl.replace("Ocean/theme.zip", "Lost/theme.zip");
        ThemeDownloadActivity activity = openDownload(missing);
        DownLoadButton button = activity.findViewById(R.id.theme_download_button);

        button.performClick();
        assertEquals(DownLoadButton.STATE_DOWNLOADING, button.getState());
        StoreTestServer.waitFor(() -> button.getState() == DownLoadButton.STATE_NORMAL);

        assertFalse(new File(FileUtils.themeDir, "Ocean.zip").exists());
        assertFalse(new File(FileUtils.themeDir, "Ocean").exists());
    }

    @Test
    public void aPrimeThemeStaysLockedForAnUnpaidUser() throws Exception {
        ThemeDownloadActivity activity = openDownload(catalogueTheme("Gold"));
        DownLoadButton button = activity.findViewById(R.id.theme_download_button);

        button.performClick();
        // Runs the queued main-looper work, where the ad lookup and the offer launch happen.
        shadowOf(Looper.getMainLooper()).idle();

        // No reward ad fills, so the prime offer opens instead and nothing is fetched.
        assertEquals(DownLoadButton.STATE_NORMAL, button.getState());
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(offer);
        assertEquals("com.welrovan.PrimeActivity", offer.getAction());
        // An absence cannot be waited for, so any stray fetch gets 200 ms to leave a file first.
        Thread.sleep(200);
        assertEquals(Arrays.asList(), files("Gold"));
    }

    /** A like on the download screen is kept under the key the grid and the detail read: one vote, shown there. */
    @Test
    public void aLikeOnTheDownloadScreenIsTheOneTheDetailShows() throws Exception {
        ThemeDownloadActivity download = openDownload(catalogueTheme("Ocean"));
        download.findViewById(R.id.theme_download_like).performClick();
        assertTrue(download.themeBean.isLike);
        // Ocean's likes on the server go from 3 to 4: exactly one vote.
        StoreTestServer.waitFor(() -> StoreTestServer.serverLikes(server, "Ocean") == 4);

        ThemeDetailActivity.start(download, catalogueTheme("Ocean"));
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                shadowOf(download).getNextStartedActivity()).setup().get();
        assertEquals("4", detail.getBinding().likeTv.getText().toString());
        // A new download screen reads the same like back.
        assertTrue(openDownload(catalogueTheme("Ocean")).liked);
    }

    @Test
    public void detailShowsTheLikesAndItsButtonOpensTheDownload() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeDetailActivity.start(host, catalogueTheme("Ocean"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, opened).setup().get();

        assertEquals("Ocean", detail.getBinding().themeName.getText().toString());
        assertEquals("3", detail.getBinding().likeTv.getText().toString());
        // The info sits under the preview header and the recommended list under the info.
        StoreTestServer.layOut(detail);
        // Runs the pre-draw listeners before positions are read.
        detail.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        View header = detail.getBinding().headerRecyclerView;
        View info = detail.getBinding().themeItemDetail;
        // Delta 0: the views must touch exactly.
        assertEquals(header.getY() + header.getMeasuredHeight(), info.getY(), 0f);
        assertEquals(info.getY() + info.getMeasuredHeight(), detail.getBinding().containerView.getY(), 0f);
        detail.getBinding().progress.performClick();
        Intent download = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThemeDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("Ocean", ((ThemeInfo) download.getSerializableExtra("theme_data")).name);
    }

    @Test
    public void searchListsTheCatalogueThemesWhoseNameMatches() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeSearchMainActivity.start(host, "theme");
        ThemeSearchMainActivity search = Robolectric.buildActivity(ThemeSearchMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerview);

        ((EditText) search.findViewById(R.id.edit_text)).setText("gol");

        assertEquals(1, results.getAdapter().getItemCount());
        // RecyclerView makes no child views until measured and laid out, so getChildAt(0) needs
        // this.
        results.measure(1080, 1920);
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        assertEquals("Gold", ((ThemeInfo) shadowOf(search).getNextStartedActivity().getSerializableExtra("theme_data")).name);
    }
}
