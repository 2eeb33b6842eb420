package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.jallevia.launcher.setting.data.SettingData;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Applying a downloaded theme from the store redraws the home screen's icons from the theme. */
@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {

    private static void addApp(Application app, String pkg, String cls, String label) {
        ComponentName cn = new ComponentName(pkg, cls);
        // The label is what icons() keys the home-screen icons by.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The intent filter makes the activity a launcher entry, so it gets a home-screen icon.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private static Map<String, Bitmap> icons(Launcher launcher) {
        // Icons are loaded on the model's worker thread and then bound on the main thread, so the
        // two are idled in that order.
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        Map<String, Bitmap> icons = new HashMap<>();
        launcher.mWorkspace.mapOverItems(false, (info, view) -> {
            if (view instanceof BubbleTextView) {
                // Index 1 of the compound drawables is the top one, the icon above the label; a
                // repeated label keeps only the last icon.
                icons.put(((BubbleTextView) view).getText().toString(),
                        ((BitmapDrawable) ((BubbleTextView) view).getCompoundDrawables()[1]).getBitmap());
            }
            return false;
        });
        return icons;
    }

    private static int centre(Bitmap icon) {
        // The centre pixel of a w × h bitmap is at (w/2, h/2), e.g. (48, 48) for 96 × 96.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void theApplyBroadcastDrawsTheThemedAppFromTheThemeAndLeavesTheOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dialer is a component the app's icon filter gives the drawable "phone".
        addApp(app, "com.android.dialer", "com.android.dialer.main.impl.MainActivity", "Phone");
        addApp(app, "com.example.notes", "com.example.notes.NotesActivity", "Notes");
        // Sets FileUtils.themeDir, which the theme's folder is built under.
        KKStoreTabHostActivity.initStoragePaths(app);
        // The folder name matches the theme name sent in the broadcast.
        File icons = new File(FileUtils.themeDir, "Ocean/icons");
        // mkdirs returns false when the folder already exists, so a leftover folder fails here.
        assertTrue(icons.mkdirs());
        Bitmap phone = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        phone.eraseColor(Color.BLUE);
        // The file name matches the drawable name the icon filter gives the dialer.
        try (FileOutputStream out = new FileOutputStream(new File(icons, "phone.png"))) {
            phone.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        Map<String, Bitmap> before = icons(launcher);
        // The icon is not blue before applying, so blue afterwards can only come from the theme.
        assertNotEquals(Color.BLUE, centre(before.get("Phone")));

        // The action is the package name plus ".ACTION_APPLY_THEME", sent only to the app's own
        // package.
        Intent apply = new Intent(app.getPackageName() + ".ACTION_APPLY_THEME").setPackage(app.getPackageName())
                .putExtra("EXTRA_THEME_PKG", "com.welrovan.theme.Ocean").putExtra("EXTRA_THEME_NAME", "Ocean");
        app.sendBroadcast(apply);
        ShadowLooper.idleMainLooper();
        Map<String, Bitmap> after = icons(launcher);

        assertEquals(Color.BLUE, centre(after.get("Phone")));
        // sameAs compares pixels: an app with no themed icon keeps its old one.
        assertTrue(before.get("Notes").sameAs(after.get("Notes")));
        assertEquals("com.welrovan.theme.Ocean", SettingData.getThemePackageName(app));
        assertEquals("Ocean", SettingData.getThemeAppName(app));
    }
}
