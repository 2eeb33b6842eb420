/*
 * Robolectric tests that drive the store's MINE tab through its views and check the files,
 * dialogs, started intents and broadcasts that result. Each test opens the tab through openMine,
 * which builds, resumes and idles the activity. wallpaperList then gives the wallpaper list a size
 * so it binds child rows that can be clicked. The wallpaper tests share the static storage paths
 * in ImageFileUtils, so those paths are cleared and set again to mimic a fresh store start. The
 * icon pack tests install a zip holding only assets/appfilter.xml and start the launcher. They
 * then read the icon loader's private fields by reflection to confirm which pack and filter were
 * applied.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.model.x.launcher.R;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.util.IconThemeLoader;
import com.welrovan.theme.store.util.ImageFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The MINE tab's wallpapers page (saved ones, photo picker, system chooser) and icon packs page. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * The test application, shared by every test. Its package name also forms the apply-theme
     * broadcast action.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, as the store's tab host would, so the storage paths exist before
        // any MINE activity is built.
        KKStoreTabHostActivity.initStoragePaths(app);
    }

    /** The MINE tab as the store's tab host starts it, laid out so its pages have rows. */
    private MineTabActivity openMine() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs any work those steps posted, so the pages are filled before a test reads them.
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class,
                new Intent(app, MineTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return mine;
    }

    private static RecyclerView wallpaperList(MineTabActivity mine) {
        // Without measure and layout the RecyclerView binds no child views, and getChildAt would
        // return null. At 1080 by 1920 there is room for every row these tests use.
        RecyclerView list = (RecyclerView) mine.secondTab.getChildAt(0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void savedWallpaperIsListedAndLongPressDeletesIt() throws Exception {
        // Saved in an earlier visit to the WALLPAPER tab, as the store saves a set wallpaper.
        ImageFileUtils.wallpaperDir = null;
        // Both static paths are cleared before being set again, so the saved wallpaper lands in
        // the directory that initStoragePaths and init give on this run.
        ImageFileUtils.WALLPAPER_DIR = null;
        KKStoreTabHostActivity.initStoragePaths(app);
        ImageFileUtils.init();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Saves a PNG thumbnail under thumb/ and a JPG copy, both named after the title. Deleting
        // the entry must later remove both files.
        WallpaperSetActivity.saveBitmapToCache(bitmap, "Sea");
        File thumb = new File(ImageFileUtils.WALLPAPER_DIR + "thumb/Sea.png");
        File copy = new File(ImageFileUtils.WALLPAPER_DIR + "Sea.jpg");
        assertTrue(thumb.exists());
        // The store opened afresh: its tab host sets the storage paths, then MINE opens.
        ImageFileUtils.wallpaperDir = null;
        ImageFileUtils.WALLPAPER_DIR = null;
        KKStoreTabHostActivity.initStoragePaths(app);

        MineTabActivity mine = openMine();
        RecyclerView list = wallpaperList(mine);
        // The photo album and other-source entries, then the saved wallpaper.
        int before = list.getAdapter().getItemCount();
        // 3 is the two fixed entries plus one saved wallpaper. items holds only saved wallpapers,
        // so its index 0 is adapter position 2.
        assertEquals(3, before);
        assertEquals(thumb.getPath(), ((MineWallpaperView) mine.secondTab).items.get(0).path);

        // Child 2 is the saved wallpaper, and a long press must be handled for this to return
        // true. The confirm dialog's positive button deletes the entry, and idling lets any posted
        // list update run.
        assertTrue(list.getChildAt(2).performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(thumb.exists());
        assertFalse(copy.exists());
        // The count drops from 3 to 2, leaving only the two fixed entries.
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void photoPickerAndSystemChooserStartTheirIntents() {
        MineTabActivity mine = openMine();
        RecyclerView list = wallpaperList(mine);

        // Child 0 is the photo album: it must open the document picker filtered to images.
        list.getChildAt(0).performClick();
        Intent picker = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // Child 1 is the other-source entry: a chooser whose wrapped intent is
        // ACTION_SET_WALLPAPER.
        list.getChildAt(1).performClick();
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * An installed icon pack: listed, and tapping it applies it. The launcher's icon loader gets the
     * pack's own context, so it reads the pack's filter (its assets/appfilter.xml here; the host
     * holds no other package's resources, so the pack's drawables cannot be had).
     */
    @Test
    public void installedIconPackIsListedAndTappingItAppliesIt() throws Exception {
        // This pack's filter names back, upon and mask images as well as the dialer icon.
        startLauncherWithIconPack("<iconback img1=\"back\"/><iconupon img1=\"upon\"/><iconmask img1=\"mask\"/>");
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = "com.example.icons";
        pack.activityInfo.name = "com.example.icons.Main";
        pack.nonLocalizedLabel = "Example Icons";
        // The pack is found only through a query for this themes action, so the resolve info must
        // be registered before MINE opens.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);

        MineTabActivity mine = openMine();
        GridView grid = mine.fourthTab.findViewById(R.id.grid_view);
        // 2 means the installed pack plus one other entry, and the pack sits at position 1.
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        // Tapping the pack opens a dialog whose custom frame holds a list of choices. Choice 0 is
        // the one that applies the pack.
        FrameLayout custom = ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        ListView choices = (ListView) custom.getChildAt(0);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);

        // If more than one apply broadcast was sent, the loop keeps the last one.
        Intent applied = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())) {
                applied = sent;
            }
        }
        assertNotNull(applied);
        assertEquals("com.example.icons", applied.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("com.example.icons", ThemeUtils.getThemePackageName(app));
        // Idling lets the launcher's side handle the apply broadcast before the loader's fields
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        IconThemeLoader loader = ReflectionHelpers.getField(LauncherAppState.getInstance().getIconCache(), "mThemeLoader");
        assertEquals("com.example.icons", ReflectionHelpers.getField(loader, "themeKey"));
        assertEquals("com.example.icons", ((Context) ReflectionHelpers.getField(loader, "packageContext")).getPackageName());
        Map<String, String> filter = ReflectionHelpers.getField(loader, "componentToDrawable");
        // The filter maps a component string to a drawable name. Finding "dialer" shows that the
        // pack's assets/appfilter.xml was read through its package context.
        assertEquals("dialer", filter.get("ComponentInfo{com.android.dialer/com.android.dialer.Main}"));
    }

    /** A pack whose filter names only its icons, with no back, upon or mask image, applies too. */
    @Test
    public void anIconPackWithoutBackUponOrMaskImagesApplies() throws Exception {
        startLauncherWithIconPack("");
        // Sends the apply broadcast directly, skipping the store's dialog. This checks that a
        // filter with no back, upon or mask images is still loaded.
        app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", "com.example.icons"));
        shadowOf(Looper.getMainLooper()).idle();
        IconThemeLoader loader = ReflectionHelpers.getField(LauncherAppState.getInstance().getIconCache(), "mThemeLoader");
        Map<String, String> filter = ReflectionHelpers.getField(loader, "componentToDrawable");
        assertEquals("dialer", filter.get("ComponentInfo{com.android.dialer/com.android.dialer.Main}"));
    }

    /** Installs an icon pack whose assets/appfilter.xml maps the dialer, after the given images, and starts the launcher. */
    private void startLauncherWithIconPack(String images) throws Exception {
        File apk = new File(app.getCacheDir(), "icons.apk");
        // The zip holds only the filter asset. That is enough because the pack's drawables are
        // never loaded here.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/appfilter.xml"));
            zip.write(("<resources>" + images
                    + "<item component=\"ComponentInfo{com.android.dialer/com.android.dialer.Main}\" drawable=\"dialer\"/>"
                    + "</resources>").getBytes(StandardCharsets.UTF_8));
        }
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.icons";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.icons";
        // Both source paths point at the zip, so the pack's context reads its assets from that
        // file.
        installed.applicationInfo.sourceDir = installed.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The launcher starts only after the pack is installed, so the pack is already present
        // when the apply broadcast is handled.
        Robolectric.buildActivity(Launcher.class).setup();
    }
}
