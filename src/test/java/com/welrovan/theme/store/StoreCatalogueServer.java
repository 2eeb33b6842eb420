package com.welrovan.theme.store;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * A store server on 127.0.0.1 (a free port) for the fragment store's tests: it serves the
 * catalogues put in it, in the shapes of ThemeConfigService, WpaperConfigService and
 * WallpaperLoader, and a PNG for any path under /img/, counting the requests of each path.
 */
public final class StoreCatalogueServer {
    private final HttpServer server;
    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final byte[] png;

    public StoreCatalogueServer() throws IOException {
        png = png(300, 400);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            byte[] body;
            if (path.startsWith("/img/")) {
                body = png;
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                // The store's client must keep the images although the server says not to.
                exchange.getResponseHeaders().add("Cache-Control", "no-cache, no-store");
                exchange.getResponseHeaders().add("Pragma", "no-cache");
            } else if (files.containsKey(path)) {
                body = files.get(path).getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void put(String path, String body) {
        files.put(path, body);
    }

    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    public int pngLength() {
        return png.length;
    }

    public void stop() {
        server.stop(0);
    }

    /** A noisy image, so that the PNG is large enough to arrive in several reads. */
    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256)).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
