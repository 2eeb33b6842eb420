package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.edmodo.cropper.CropImageView;
import com.model.x.launcher.R;
import com.sun.net.httpserver.HttpServer;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import storeserver.StoreServer;

/**
 * NATIVE graphics keeps real pixels in bitmaps. The colour checks and decoded sizes depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSetActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StoreServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StoreTestServer.makeWallpaper(folder.getRoot(), "wallpapers", "Sea", StoreTestServer.BLUE, "{}");
        StoreTestServer.makeWallpaper(folder.getRoot(), "wallpapers", "Gold", StoreTestServer.RED, "{\"prime\":true}");
        server = StoreTestServer.start(folder.getRoot(), app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ThemeWallpaper wallpaper(String name, boolean prime) {
        ThemeWallpaper wallpaper = new ThemeWallpaper();
        wallpaper.wallpaperName = name;
        // Full image and thumbnail come from separate URLs. open() treats a shown width of 400 as
        // the full image having arrived.
        wallpaper.wallpaperUri = server.getBaseUrl() + "wallpapers/" + name + ".png";
        wallpaper.thumbUri = server.getBaseUrl() + "wallpapers/thumb/" + name + ".jpg";
        wallpaper.isPrime = prime;
        return wallpaper;
    }

    /** The set screen as a store list opens it (WallpaperSetActivity.start), once its full image shows. */
    private WallpaperSetActivity open(ThemeWallpaper wallpaper) throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperSetActivity.start(store, wallpaper);
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        TransformSetImageView image = activity.findViewById(R.id.set_wallpaper_largeImageview);
        // The thumbnail may show first. Waiting for width 400 gets past it.
        StoreTestServer.waitFor(() -> shown(image) != null && shown(image).getWidth() == 400);
        return activity;
    }

    private static Bitmap shown(TransformSetImageView image) {
        Drawable drawable = image.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Taps "set", picks the option and waits until the wallpaper is set and its copy for "mine" kept. */
    public static void set(WallpaperSetActivity activity, int option, String name) throws Exception {
        // The reset and the delete make both conditions in the wait below true only for this set.
        SystemWallpaperShadow.reset();
        File copy = new File(ImageFileUtils.WALLPAPER_DIR + "thumb/" + name + ".png");
        copy.delete();
        activity.findViewById(R.id.wallpaperset).performClick();
        // Item 0 is home, 1 lock, 2 both, as the test below checks.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(option);
        // Waits for both, since the wallpaper and the copy may be written in either order.
        StoreTestServer.waitFor(() -> !SystemWallpaperShadow.wallpapers.isEmpty() && copy.exists());
    }

    @Test
    public void setsTheWallpaperOnHomeLockOrBothAndKeepsACopy() throws Exception {
        WallpaperSetActivity activity = open(wallpaper("Sea", false));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // the Edit button shows its word
        assertEquals(app.getString(R.string.store_binding_edit),
                ((android.widget.TextView) activity.findViewById(R.id.edit)).getText().toString());

        set(activity, 0, "Sea");
        Bitmap home = SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM);
        // Two screens wide, one high: a 1080x1920 display gives 2160x1920.
        assertEquals(2 * metrics.widthPixels, home.getWidth());
        assertEquals(metrics.heightPixels, home.getHeight());
        assertTrue(StoreTestServer.sameColor(home, StoreTestServer.BLUE));
        assertNull(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_LOCK));
        assertTrue(new File(ImageFileUtils.WALLPAPER_DIR + "Sea.jpg").exists());

        set(activity, 1, "Sea");
        // set() cleared home first, so null shows a lock-only set leaves home alone.
        assertNull(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM));
        assertTrue(StoreTestServer.sameColor(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_LOCK),
                StoreTestServer.BLUE));

        set(activity, 2, "Sea");
        assertTrue(StoreTestServer.sameColor(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM),
                StoreTestServer.BLUE));
        assertTrue(StoreTestServer.sameColor(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_LOCK),
                StoreTestServer.BLUE));
    }

    @Test
    public void theCropperReturnsACropOfTheChosenShapeAndTheSetUsesIt() throws Exception {
        WallpaperSetActivity activity = open(wallpaper("Sea", false));
        activity.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, edit).setup().get();
        CropImageView cropView = cropper.findViewById(R.id.CropImageView);
        // the wallpaper is loaded and laid out under the crop window
        StoreTestServer.waitFor(() -> cropView.getActualCropRect().width() > 0);
        // one screen wide instead of the default two
        cropper.findViewById(R.id.static_type).performClick();
        // The crop must keep the screen's aspect within 0.01, e.g. 1080/1920 = 0.5625.
        StoreTestServer.waitFor(() -> Math.abs(cropView.getActualCropRect().width() / cropView.getActualCropRect().height()
                - app.getResources().getDisplayMetrics().widthPixels / (float) app.getResources().getDisplayMetrics().heightPixels) < 0.01f);
        cropper.findViewById(R.id.wallpaperset).performClick();
        StoreTestServer.waitFor(cropper::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The cropper hands its crop over in this cache file.
        Bitmap crop = BitmapFactory.decodeFile(new File(app.getCacheDir(), "temp_wallpaper.png").getPath());
        assertEquals(metrics.heightPixels, crop.getHeight());
        // Within 2 px, since the width comes from a scaled float crop rect.
        assertEquals(metrics.widthPixels, crop.getWidth(), 2);
        assertTrue(StoreTestServer.sameColor(crop, StoreTestServer.BLUE));

        // Robolectric does not route the cropper's result back, so it is delivered by hand.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(crop.getWidth(), shown(activity.findViewById(R.id.set_wallpaper_largeImageview)).getWidth());
        set(activity, 0, "Sea");
        assertTrue(StoreTestServer.sameColor(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM),
                StoreTestServer.BLUE));
    }

    @Test
    public void aThumbnailArrivingAfterTheFullImageDoesNotReplaceIt() throws Exception {
        // A slow network for the thumbnail alone: the server's thumbnail comes 2 s after it is asked for.
        AtomicBoolean thumbSent = new AtomicBoolean();
        // Port 0 takes any free port.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // Serves the main server's own thumbnail, only later.
            try (InputStream in = new URL(server.getBaseUrl() + "wallpapers/thumb/Sea.jpg").openStream()) {
                byte[] thumb = in.readAllBytes();
                Thread.sleep(2000);
                exchange.sendResponseHeaders(200, thumb.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(thumb);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Set only after the reply is closed, or after an interrupt.
            thumbSent.set(true);
        });
        slow.start();
        try {
            ThemeWallpaper sea = wallpaper("Sea", false);
            sea.thumbUri = "http://127.0.0.1:" + slow.getAddress().getPort() + "/Sea.jpg";
            WallpaperSetActivity activity = open(sea);
            // Picasso hands its results over in batches
            StoreTestServer.waitFor(thumbSent::get);
            // A second more, so a late thumbnail would already be shown.
            long end = SystemClock.uptimeMillis() + 1000;
            StoreTestServer.waitFor(() -> SystemClock.uptimeMillis() > end);
            assertEquals(400, shown(activity.findViewById(R.id.set_wallpaper_largeImageview)).getWidth());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void aPrimeWallpaperIsNotGivenToAnUnpaidUserWhenNoRewardAdFills() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperSetActivity.start(store, wallpaper("Gold", true));
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        // open() is not used, since it waits for a full image this path need not show.
        assertPrimeOffered(activity);
        assertFalse(new File(ImageFileUtils.WALLPAPER_DIR + "Gold.jpg").exists());
    }

    /**
     * The ad stand-in has no unit: the prime offer opens instead of the reward ad, on entry and on
     * "set", no home/lock choice is offered and no wallpaper is set.
     */
    static void assertPrimeOffered(WallpaperSetActivity activity) {
        activity.findViewById(R.id.wallpaperset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No home/lock choice dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Application app = RuntimeEnvironment.getApplication();
        // One offer from entry, one from the tap on "set".
        assertEquals("com.welrovan.PrimeActivity", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("com.welrovan.PrimeActivity", shadowOf(app).getNextStartedActivity().getAction());
        // Empty since the reset between tests, so no set reached the wallpaper service.
        assertTrue(SystemWallpaperShadow.wallpapers.isEmpty());
    }
}
