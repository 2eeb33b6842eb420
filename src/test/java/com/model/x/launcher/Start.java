package com.model.x.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import storeserver.StoreServer;

/**
 * The start: Robolectric plays the Android host. It launches the activity named by -Dstart
 * (default: the launcher's home screen) at a phone's size (1080x1920), prints the texts it shows
 * and writes a screenshot to target/start.png.
 * Run: mvn -q test -Dtest=Start [-Dstart=com.jallevia.launcher.Launcher]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    /** The apps the host device has installed: package, activity, label. */
    private static final String[][] DEVICE_APPS = {
            {"com.android.camera", "com.android.camera.Camera", "Camera"},
            {"com.android.contacts", "com.android.contacts.Contacts", "Contacts"},
            {"com.android.mail", "com.android.mail.Inbox", "Mail"},
            {"com.android.maps", "com.android.maps.Maps", "Maps"},
            {"com.android.music", "com.android.music.Player", "Music"},
            {"com.android.notes", "com.android.notes.Notes", "Notes"},
    };

    @Test
    public void start() throws Exception {
        // Apps and system screens are installed before the activity is built, so an app list or a
        // start made at creation already resolves.
        installDeviceApps();
        Device.install();
        String name = System.getProperty("start", "com.jallevia.launcher.Launcher");
        // Only the store's screens need the server. Other activities start without it.
        if (name.startsWith("com.welrovan.theme.store.")) {
            startStoreServer();
        }
        // asSubclass throws ClassCastException when -Dstart names a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // let background loads (the app list, a catalogue download) come back for about two seconds
        for (int i = 0; i < 20; i++) {
            // Every looper is idled, not just the main one, so results posted to worker loopers
            // are delivered. The sleep lets real threads finish between passes: 20 passes of 100
            // ms.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // The size is forced in pixels to match the qualifiers: w360dp-h640dp at xxhdpi (3x) gives
        // 360×3=1080 and 640×3=1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("started " + name);
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory. FileOutputStream throws if target/ does
        // not exist.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. ARGB_8888 keeps
            // transparency.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    /**
     * The store's screens read their catalogue from the store server: start the stand-in on the
     * folder named by -DstoreDir (default target/store-demo, made with two themes when missing) and
     * point the app's store_server_url setting at it.
     */
    private static void startStoreServer() throws Exception {
        File dir = new File(System.getProperty("storeDir", "target/store-demo"));
        // An existing folder is used as it is. Only a missing one is filled with the two demo
        // themes.
        if (!dir.exists()) {
            String[][] themes = {{"Ocean", "#FF2E6FB0"}, {"Forest", "#FF2E8B57"}};
            for (String[] theme : themes) {
                File folder = new File(dir, "themes/" + theme[0]);
                folder.mkdirs();
                BufferedImage preview = new BufferedImage(120, 240, BufferedImage.TYPE_INT_ARGB);
                java.awt.Graphics g = preview.getGraphics();
                // The hex is parsed as a long because values with alpha FF exceed int: 0xFF2E6FB0
                // is 4281237424, above 2147483647. The cast keeps the bits, and Color(..., true)
                // reads the top byte as alpha.
                g.setColor(new java.awt.Color((int) Long.parseLong(theme[1].substring(1), 16), true));
                g.fillRect(0, 0, 120, 240);
                ImageIO.write(preview, "png", new File(folder, "preview1.png"));
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "theme.zip")))) {
                    zip.putNextEntry(new ZipEntry("theme.xml"));
                    zip.write("<theme/>".getBytes("UTF-8"));
                    zip.closeEntry();
                }
            }
        }
        // Port 0 lets the system pick a free port. The URL below uses the port actually bound.
        StoreServer server = StoreServer.start(dir, 0);
        // commit() writes synchronously, so the URL is stored before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("store_server_url", "http://127.0.0.1:" + server.getPort() + "/").commit();
        System.out.println("store server on port " + server.getPort() + " over " + dir.getAbsolutePath());
    }

    private static void installDeviceApps() {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : DEVICE_APPS) {
            ComponentName component = new ComponentName(app[0], app[1]);
            // MAIN with LAUNCHER is what a launcher's app query matches. nonLocalizedLabel gives
            // the label without a resource.
            packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = app[2];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(component, filter);
        }
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so texts inside a GONE or INVISIBLE group are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
