package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.config.AdManager;
import com.model.x.launcher.R;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.x2.ThemeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The theme screens against a store server made here: download and unpack into the themes folder,
 * the MINE list, apply, uninstall, and the prime lock.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
    private HttpServer server;
    private final AtomicInteger zipRequests = new AtomicInteger();
    private Application app;
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        zip = themeZip();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String catalogue = "{\"themes\":["
                + "{\"theme_name\":\"Ocean\",\"theme_id\":1,\"theme_like\":3,\"zip_size\":0.1,\"prime_tag\":0,"
                + "\"theme_preview\":[],\"tag_category\":[],\"category_name\":[\"latest\"],\"zip_url\":\"" + base + "files/Ocean.zip\"},"
                + "{\"theme_name\":\"Gold\",\"theme_id\":2,\"theme_like\":9,\"zip_size\":0.1,\"prime_tag\":1,"
                + "\"theme_preview\":[],\"tag_category\":[],\"category_name\":[\"latest\"],\"zip_url\":\"" + base + "files/Gold.zip\"}]}";
        byte[] body = catalogue.getBytes(StandardCharsets.UTF_8);
        server.createContext("/theme_config.json", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/files/", exchange -> {
            zipRequests.incrementAndGet();
            boolean ocean = exchange.getRequestURI().getPath().endsWith("/Ocean.zip");
            exchange.sendResponseHeaders(ocean ? 200 : 404, ocean ? zip.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (ocean) {
                    out.write(zip);
                }
            }
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("store_server_url", base).commit();
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        FileUtils.themeDir = null;
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // The prime offer asks AdManager for a reward ad; its units live in a singleton that
        // outlives this test, so it is dropped for the tests that follow.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A theme zip as the store serves it: the theme's wallpaper and one icon. */
    private static byte[] themeZip() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        wallpaper.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("wallpaper.jpg"));
            out.write(jpg.toByteArray());
            out.closeEntry();
            out.putNextEntry(new ZipEntry("icons/phone.png"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private ThemeInfo catalogueTheme(String name) {
        for (ThemeInfo info : ThemeConfigService.getThemeInfoList()) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        throw new AssertionError(name);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private ThemeDownloadActivity openDownload(ThemeInfo theme) {
        Intent intent = new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme);
        return Robolectric.buildActivity(ThemeDownloadActivity.class, intent).setup().get();
    }

    private MineThemeView mineThemes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineThemeView view = (MineThemeView) LayoutInflater.from(host).inflate(R.layout.mine_theme_container, null);
        view.setThemeName(null);
        view.onCreate(null);
        view.onStart();
        return view;
    }

    private static ThemeInfo listed(MineThemeView view, String name) {
        for (ThemeInfo info : view.themes) {
            if (name.equals(info.name)) {
                return info;
            }
        }
        return null;
    }

    /** The Ocean theme as a finished download leaves it: its zip and its unpacked folder. */
    private void unpackedOcean() throws Exception {
        KKStoreTabHostActivity.initStoragePaths(app);
        File dir = new File(FileUtils.themeDir, "Ocean");
        assertTrue(dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.themeDir, "Ocean.zip"))) {
            out.write(zip);
        }
        Bitmap wallpaper = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wallpaper.jpg"))) {
            wallpaper.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void downloadFetchesTheZipUnpacksItAndMineListsIt() throws Exception {
        ThemeDownloadActivity activity = openDownload(catalogueTheme("Ocean"));
        DownLoadButton button = activity.findViewById(R.id.theme_download_button);
        assertEquals(DownLoadButton.STATE_NORMAL, button.getState());

        button.performClick();
        assertEquals(DownLoadButton.STATE_DOWNLOADING, button.getState());
        waitFor(() -> button.getState() == DownLoadButton.STATE_COMPLETE);
        File folder = new File(FileUtils.themeDir, "Ocean");
        waitFor(() -> new File(folder, "icons/phone.png").exists());

        assertEquals(1, zipRequests.get());
        assertTrue(new File(FileUtils.themeDir, "Ocean.zip").exists());
        assertTrue(new File(folder, "wallpaper.jpg").exists());
        ThemeInfo mine = listed(mineThemes(), "Ocean");
        assertNotNull(mine);
        assertEquals("com.welrovan.theme.Ocean", mine.packageName);
        assertEquals(FileUtils.themeDir, mine.dirPath);
    }

    @Test
    public void aFailedDownloadGoesBackToDownloadAndLeavesNoTheme() throws Exception {
        ThemeInfo missing = catalogueTheme("Ocean");
        missing.imgZipUrl = missing.imgZipUrl.replace("Ocean.zip", "Lost.zip");
        ThemeDownloadActivity activity = openDownload(missing);
        DownLoadButton button = activity.findViewById(R.id.theme_download_button);

        button.performClick();
        waitFor(() -> zipRequests.get() == 1 && button.getState() == DownLoadButton.STATE_NORMAL);

        assertFalse(new File(FileUtils.themeDir, "Ocean.zip").exists());
        assertFalse(new File(FileUtils.themeDir, "Ocean").exists());
        assertNull(listed(mineThemes(), "Ocean"));
    }

    @Test
    public void aPrimeThemeStaysLockedForAnUnpaidUser() throws Exception {
        ThemeDownloadActivity activity = openDownload(catalogueTheme("Gold"));
        DownLoadButton button = activity.findViewById(R.id.theme_download_button);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No reward ad fills, so the prime offer opens instead and nothing is fetched.
        assertEquals(DownLoadButton.STATE_NORMAL, button.getState());
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(offer);
        assertEquals("com.welrovan.PrimeActivity", offer.getAction());
        Thread.sleep(200);
        assertEquals(0, zipRequests.get());
        assertFalse(new File(FileUtils.themeDir, "Gold.zip").exists());
    }

    @Test
    public void applyBroadcastsTheThemeAndSetsItsWallpaper() throws Exception {
        unpackedOcean();
        SystemWallpaperShadow.reset();
        ThemeInfo ocean = listed(mineThemes(), "Ocean");
        Intent intent = new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", ocean).putExtra("position", 3);
        ThemeApplyActivity activity = Robolectric.buildActivity(ThemeApplyActivity.class, intent).setup().get();

        activity.findViewById(R.id.theme_apply_button).performClick();
        waitFor(() -> activity.isFinishing() && SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM) != null);

        Intent applied = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())) {
                applied = sent;
            }
        }
        assertNotNull(applied);
        assertEquals("com.welrovan.theme.Ocean", applied.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals(app.getPackageName(), applied.getPackage());
        // The theme's wallpaper, cropped to the size suggested to the system.
        Bitmap wallpaper = SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM);
        assertEquals(SystemWallpaperShadow.width, wallpaper.getWidth());
        assertEquals(SystemWallpaperShadow.height, wallpaper.getHeight());
    }

    @Test
    public void uninstallRemovesTheThemeFromMine() throws Exception {
        unpackedOcean();
        MineThemeView view = mineThemes();
        Intent intent = new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", listed(view, "Ocean"));
        ThemeApplyActivity activity = Robolectric.buildActivity(ThemeApplyActivity.class, intent).setup().get();

        activity.findViewById(R.id.theme_apply_uninstall).performClick();

        assertFalse(new File(FileUtils.themeDir, "Ocean").exists());
        assertFalse(new File(FileUtils.themeDir, "Ocean.zip").exists());
        view.refresh();
        assertNull(listed(view, "Ocean"));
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
        detail.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        View header = detail.getBinding().headerRecyclerView;
        View info = detail.getBinding().themeItemDetail;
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
        results.measure(1080, 1920);
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        assertEquals("Gold", ((ThemeInfo) shadowOf(search).getNextStartedActivity().getSerializableExtra("theme_data")).name);
    }
}
