package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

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

/** The store's stand-in server on 127.0.0.1 (a free port), over themes made here, for the store's tests. */
final class StoreTestServer {

    /** A theme folder: preview1.png of the given size, theme.zip and info.json. */
    static void makeTheme(File dir, String name, int likes, String tags, int previewWidth) throws IOException {
        File folder = new File(dir, "themes/" + name);
        folder.mkdirs();
        writePng(new File(folder, "preview1.png"), previewWidth, 2 * previewWidth);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "theme.zip")))) {
            zip.putNextEntry(new ZipEntry("theme.xml"));
            zip.write("<theme/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Files.write(new File(folder, "info.json").toPath(), ("{\"likes\":" + likes + ",\"prime\":false,\"tags\":"
                + tags + ",\"category\":\"latest\"}").getBytes(StandardCharsets.UTF_8));
    }

    static StoreServer start(File dir, Context context) throws IOException {
        StoreServer server = StoreServer.start(dir, 0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("store_server_url", server.getBaseUrl()).commit();
        return server;
    }

    /** The like count the server's catalogue gives the named theme now. */
    static int serverLikes(StoreServer server, String name) throws Exception {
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
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A plain grey RGB PNG of the given size. */
    private static void writePng(File file, int width, int height) throws IOException {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (i % (width * 3 + 1) == 0 ? 0 : 0x80);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int length = deflater.deflate(buffer);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
            byte[] data = new byte[length];
            System.arraycopy(buffer, 0, data, 0, length);
            chunk(out, "IDAT", data);
            chunk(out, "IEND", new byte[0]);
        }
    }

    private static void chunk(FileOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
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
