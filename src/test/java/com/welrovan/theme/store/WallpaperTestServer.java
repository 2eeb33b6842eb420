package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store server for the wallpaper tests, on 127.0.0.1 at a free port: wallpaper_config.json (the
 * catalogue in the shape ImageFileUtils reads) and, for each wallpaper, a PNG of one colour as the
 * full image (400x200) and as the thumbnail (40x20). store_server_url points at it.
 */
final class WallpaperTestServer {
    final HttpServer server;
    final String base;
    /**
     * One thread a request: on the server's own single thread a thumbnail asked for just after
     * its full image would wait out the full image's delay and arrive last.
     */
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JSONArray wallpapers = new JSONArray();
    /** How long a thumbnail takes; 0, unless a test makes it come after the full image. */
    volatile long thumbDelay;
    final AtomicInteger thumbsSent = new AtomicInteger();

    WallpaperTestServer(Context context) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = path.equals("wallpaper_config.json")
                    ? catalogue().getBytes(StandardCharsets.UTF_8) : files.get(path);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            long delay = path.startsWith("thumbs/") ? thumbDelay : 0;
            if (path.startsWith("images/") || delay > 0) {
                // the full image comes after its thumbnail, as a larger download does
                try {
                    Thread.sleep(delay > 0 ? delay : 1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            if (path.startsWith("thumbs/")) {
                thumbsSent.incrementAndGet();
            }
        });
        server.setExecutor(threads);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("store_server_url", base).commit();
    }

    /** Adds a wallpaper to the catalogue and its two images to the server. */
    WallpaperTestServer add(String name, int color, String category, int categoryId, boolean isNew, boolean prime)
            throws Exception {
        files.put("images/" + name + ".png", png(400, 200, color));
        files.put("thumbs/" + name + ".png", png(40, 20, color));
        wallpapers.put(new JSONObject()
                .put("wallpaper_name", name)
                .put("wallpaper_url", fullUrl(name))
                .put("thumb_url", base + "thumbs/" + name + ".png")
                .put("category_name", category)
                .put("category_id", categoryId)
                .put("is_new", isNew ? 1 : 0)
                .put("prime_tag", prime ? 1 : 0)
                .put("wallpaper_like", 3));
        return this;
    }

    String fullUrl(String name) {
        return base + "images/" + name + ".png";
    }

    private String catalogue() {
        try {
            return new JSONObject().put("wallpapers", wallpapers).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs the main looper, moving the clock on 10 ms a step, until the condition holds; for at
     * most ten seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static boolean sameColor(Bitmap bitmap, int color) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color;
    }

    static final int RED = Color.rgb(200, 30, 30);
    static final int BLUE = Color.rgb(30, 30, 200);
    static final int GREEN = Color.rgb(30, 200, 30);
}
