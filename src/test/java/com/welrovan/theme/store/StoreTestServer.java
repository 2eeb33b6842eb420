package com.welrovan.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.model.x.launcher.Device;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ImageFileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import storeserver.StoreServer;

/** The store's stand-in server (stubs/storeserver) on 127.0.0.1 (a free port), over a folder made here, for the store's tests. */
final class StoreTestServer {
    /**
     * Opaque ARGB colours. writePng keeps only the RGB part, and an RGB PNG decodes to opaque
     * pixels, so sameColor can compare against these values directly.
     */
    static final int RED = 0xFFC81E1E;
    static final int BLUE = 0xFF1E1EC8;
    static final int GREEN = 0xFF1EC81E;

    /** A theme folder: preview1.png of the given size, theme.zip and info.json. */
    static void makeTheme(File dir, String name, int likes, String tags, int previewWidth) throws IOException {
        File folder = new File(dir, "themes/" + name);
        folder.mkdirs();
        // The preview is twice as tall as it is wide: a width of 60 gives 60x120.
        writePng(new File(folder, "preview1.png"), previewWidth, 2 * previewWidth, 0x808080);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "theme.zip")))) {
            zip.putNextEntry(new ZipEntry("theme.xml"));
            zip.write("<theme/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // tags goes in as raw JSON, so it must be an array literal. Category "latest" is what the
        // theme feed keeps.
        write(new File(folder, "info.json"), "{\"likes\":" + likes + ",\"prime\":false,\"tags\":" + tags
                + ",\"category\":\"latest\"}");
    }

    /**
     * An image of the store folder (folder "wallpapers" or "live_wallpapers"): name.png, 400x200 of
     * one colour, and name.json with the info given.
     */
    static void makeWallpaper(File dir, String folder, String name, int color, String info) throws IOException {
        // Masks off the alpha byte, because writePng takes 24-bit RGB.
        writePng(new File(dir, folder + "/" + name + ".png"), 400, 200, color & 0xFFFFFF);
        write(new File(dir, folder + "/" + name + ".json"), info);
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts the server, points store_server_url at it and makes the host a phone (Device) with no
     * wallpaper set and a new process's store: no broadcast manager, no Picasso, no storage paths.
     */
    static StoreServer start(File dir, Context context) throws IOException {
        // Resets the process-wide state a previous test left behind, since these statics outlive
        // each Robolectric application.
        Device.install();
        // The cached manager holds the previous test's context.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ProgressImageLoader.picasso = null;
        KKStoreTabHostActivity.storagePath = null;
        FileUtils.themeDir = null;
        ImageFileUtils.wallpaperDir = null;
        ImageFileUtils.WALLPAPER_DIR = null;
        SystemWallpaperShadow.reset();
        // Port 0 lets the server pick a free port.
        StoreServer server = StoreServer.start(dir, 0);
        // commit, not apply, so the URL is written before the store reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("store_server_url", server.getBaseUrl()).commit();
        return server;
    }

    /** Opens the store on the tab as the launcher does (startStoreTab) and starts the tab's screen. */
    static <T extends Activity> ActivityController<T> openTab(String tab, Class<T> screen) throws Exception {
        // A plain activity stands as the launcher. startStoreTab's intent is recorded on it and
        // built into the host below.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        KKStoreTabHostActivity.startStoreTab(launcher, tab, 0, false);
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The tabs are made by an AsyncTask once onCreate has returned.
        waitFor(() -> host.tabHost != null);
        // The current tab's screen is built from its tab spec's content intent.
        Intent content = shadowOf(shadowOf(host.tabHost).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(screen, content).setup();
    }

    /** The like count the server's catalogue gives the named theme now. */
    static int serverLikes(StoreServer server, String name) throws Exception {
        // Reads the server's catalogue directly, not the store's copy.
        try (InputStream in = new URL(server.getBaseUrl() + "theme_config.json").openStream()) {
            JSONArray themes = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("themes");
            for (int i = 0; i < themes.length(); i++) {
                if (themes.getJSONObject(i).getString("theme_name").equals(name)) {
                    return themes.getJSONObject(i).getInt("theme_like");
                }
            }
        }
        throw new AssertionError("no theme " + name);
    }

    /** Runs the main looper until the check holds, while the store's background threads work; 30 s at most. */
    static void waitFor(Check check) throws Exception {
        // The deadline uses the wall clock, because the background threads run in real time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The test's clock moves on as real time does, so delayed steps (Picasso delivers its
            // images in batches) come due.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (check.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    interface Check {
        boolean done() throws Exception;
    }

    /** Lays the activity out at a phone's size, so its grid makes its cells. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A 1080x1920 phone screen, with both sizes exact.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static boolean sameColor(Bitmap bitmap, int color) {
        // Only the centre pixel is compared.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color;
    }

    /** A plain RGB PNG of the given size and colour. */
    static void writePng(File file, int width, int height, int rgb) throws IOException {
        file.getParentFile().mkdirs();
        // Each row is one filter byte plus 3 bytes per pixel: 400x200 gives 1201 x 200 = 240200
        // bytes.
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (width * 3 + 1);
            // Column 0 is the row's filter type, 0 (none). After it R, G and B repeat: (x - 1) % 3
            // of 0 shifts by 16 for red, and 2 shifts by 0 for blue.
            raw[i] = (byte) (x == 0 ? 0 : rgb >> (8 * (2 - (x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        // A single deflate call. The length it returns is the compressed size copied out below.
        int length = deflater.deflate(buffer);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            // Width and height are big-endian with only their low 16 bits set, so they go up to
            // 65535. Then come bit depth 8, colour type 2 (RGB), and compression, filter and
            // interlace 0.
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
            byte[] data = new byte[length];
            System.arraycopy(buffer, 0, data, 0, length);
            chunk(out, "IDAT", data);
            chunk(out, "IEND", new byte[0]);
        }
    }

    private static void chunk(FileOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        // The chunk length is big-endian and counts the data only. The CRC covers the type and the
        // data, not the length.
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    private StoreTestServer() {
    }
}
