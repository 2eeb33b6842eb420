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
import com.welrovan.theme.store.progress.ProgressImageLoader;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSetActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WallpaperTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WallpaperTestServer(app)
                .add("Sea", WallpaperTestServer.BLUE, "Scenery", 1, true, false)
                .add("Gold", WallpaperTestServer.RED, "Scenery", 1, true, true);
        // as the store host does before its tabs open
        ImageFileUtils.wallpaperDir = folder.getRoot().getPath() + "/";
        ImageFileUtils.init();
        ProgressImageLoader.picasso = null;
        SystemWallpaperShadow.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ThemeWallpaper wallpaper(String name, boolean prime) {
        ThemeWallpaper wallpaper = new ThemeWallpaper();
        wallpaper.wallpaperName = name;
        wallpaper.wallpaperUri = server.fullUrl(name);
        wallpaper.thumbUri = server.base + "thumbs/" + name + ".png";
        wallpaper.isPrime = prime;
        return wallpaper;
    }

    private WallpaperSetActivity open(ThemeWallpaper wallpaper) throws Exception {
        Intent intent = new Intent(app, WallpaperSetActivity.class)
                .putExtra("wallpaper_data", wallpaper)
                .putExtra("isPrimeWallpaper", wallpaper.isPrime);
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
        TransformSetImageView image = activity.findViewById(R.id.set_wallpaper_largeImageview);
        // the thumbnail first, then the full image
        WallpaperTestServer.waitFor(() -> shown(image) != null && shown(image).getWidth() == 400);
        return activity;
    }

    private static Bitmap shown(TransformSetImageView image) {
        Drawable drawable = image.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Taps "set", picks the option and waits until the wallpaper is set and its copy kept. */
    private void set(WallpaperSetActivity activity, int option) throws Exception {
        SystemWallpaperShadow.reset();
        File copy = new File(ImageFileUtils.WALLPAPER_DIR + "thumb/Sea.png");
        copy.delete();
        activity.findViewById(R.id.wallpaperset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(option);
        WallpaperTestServer.waitFor(() -> !SystemWallpaperShadow.wallpapers.isEmpty() && copy.exists());
    }

    @Test
    public void setsTheWallpaperOnHomeLockOrBothAndKeepsACopy() throws Exception {
        WallpaperSetActivity activity = open(wallpaper("Sea", false));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();

        set(activity, 0);
        Bitmap home = SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM);
        assertEquals(2 * metrics.widthPixels, home.getWidth());
        assertEquals(metrics.heightPixels, home.getHeight());
        assertTrue(WallpaperTestServer.sameColor(home, WallpaperTestServer.BLUE));
        assertNull(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_LOCK));
        // the copy that the "mine" page lists
        assertTrue(new File(ImageFileUtils.WALLPAPER_DIR + "Sea.jpg").exists());

        set(activity, 1);
        assertNull(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM));
        assertTrue(WallpaperTestServer.sameColor(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_LOCK),
                WallpaperTestServer.BLUE));

        set(activity, 2);
        assertTrue(WallpaperTestServer.sameColor(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM),
                WallpaperTestServer.BLUE));
        assertTrue(WallpaperTestServer.sameColor(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_LOCK),
                WallpaperTestServer.BLUE));
    }

    @Test
    public void theCropperReturnsACropOfTheChosenShapeAndTheSetUsesIt() throws Exception {
        WallpaperSetActivity activity = open(wallpaper("Sea", false));
        activity.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, edit).setup().get();
        CropImageView cropView = cropper.findViewById(R.id.CropImageView);
        // the wallpaper is loaded and laid out under the crop window
        WallpaperTestServer.waitFor(() -> cropView.getActualCropRect().width() > 0);
        // one screen wide instead of the default two
        cropper.findViewById(R.id.static_type).performClick();
        WallpaperTestServer.waitFor(() -> Math.abs(cropView.getActualCropRect().width() / cropView.getActualCropRect().height()
                - app.getResources().getDisplayMetrics().widthPixels / (float) app.getResources().getDisplayMetrics().heightPixels) < 0.01f);
        cropper.findViewById(R.id.wallpaperset).performClick();
        WallpaperTestServer.waitFor(cropper::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap crop = BitmapFactory.decodeFile(new File(app.getCacheDir(), "temp_wallpaper.png").getPath());
        assertEquals(metrics.heightPixels, crop.getHeight());
        assertEquals(metrics.widthPixels, crop.getWidth(), 2);
        assertTrue(WallpaperTestServer.sameColor(crop, WallpaperTestServer.BLUE));

        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(crop.getWidth(), shown(activity.findViewById(R.id.set_wallpaper_largeImageview)).getWidth());
        set(activity, 0);
        assertTrue(WallpaperTestServer.sameColor(SystemWallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM),
                WallpaperTestServer.BLUE));
    }

    @Test
    public void aThumbnailArrivingAfterTheFullImageDoesNotReplaceIt() throws Exception {
        server.thumbDelay = 2000;
        WallpaperSetActivity activity = open(wallpaper("Sea", false));
        // the full image came after 1 s, the thumbnail comes after 2 s; Picasso hands its
        // results over in batches
        WallpaperTestServer.waitFor(() -> server.thumbsSent.get() > 0);
        long end = SystemClock.uptimeMillis() + 1000;
        WallpaperTestServer.waitFor(() -> SystemClock.uptimeMillis() > end);
        assertEquals(400, shown(activity.findViewById(R.id.set_wallpaper_largeImageview)).getWidth());
    }

    @Test
    public void aPrimeWallpaperIsNotGivenToAnUnpaidUserWhenNoRewardAdFills() throws Exception {
        WallpaperSetActivity activity = open(wallpaper("Gold", true));
        activity.findViewById(R.id.wallpaperset).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the ad stand-in has no unit: the prime offer opens instead of the reward ad, on entry
        // and on "set", and no home/lock choice is offered
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("com.welrovan.PrimeActivity", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("com.welrovan.PrimeActivity", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(SystemWallpaperShadow.wallpapers.isEmpty());
        assertFalse(new File(ImageFileUtils.WALLPAPER_DIR + "Gold.jpg").exists());
    }
}
