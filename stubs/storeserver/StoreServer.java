package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A stand-in for the theme store's catalogue server (the real one is an outside service). It is
 * not part of the app: the app reaches it only through the store_server_url setting.
 *
 * <p>Given a folder, it builds the catalogues the store's config services read and serves them
 * with the files they name:
 * <pre>
 * dir/themes/NAME/preview*.png    the theme's previews (theme_preview, in name order)
 * dir/themes/NAME/theme.zip       the theme (zip_url, zip_size in MB)
 * dir/themes/NAME/info.json       optional: {"likes":12,"prime":false,"tags":["Blue"],"category":"latest"}
 * dir/wallpapers/NAME.jpg         a wallpaper (also .jpeg, .png); its thumbnail is
 *                                 dir/wallpapers/thumb/NAME.jpg, or made from it when absent
 * dir/wallpapers/NAME.json        optional: {"likes":3,"prime":false,"tags":[],"category":"Animal","new":true}
 * dir/live_wallpapers/NAME.jpg    a live wallpaper's preview (also .jpeg, .png)
 * dir/live_wallpapers/NAME.json   optional: {"likes":4,"prime":false,"category":"Weather","sort":2}
 *                                 (sort_key: "sort", else its place in name order, from 1)
 * </pre>
 * URLs: BASE/theme_config.json, BASE/wallpaper_config.json, BASE/live_wallpaper_config.json,
 * BASE/themes/..., BASE/wallpapers/..., BASE/live_wallpapers/...,
 * and the vote BASE/upvote/get_upvote.php?gaid=&class=&name=&vote= (class "theme" names a theme,
 * "third_party_themes" a package). Votes are counted in memory and show in the next catalogue. The
 * store names a catalogue theme's package "com.welrovan.theme." + its name, so a vote for such a
 * package counts on that theme.
 *
 * <p>Start: java -cp target/classes storeserver.StoreServer DIR PORT (it binds 127.0.0.1).
 */
public class StoreServer {
    private static final String THEME_PACKAGE_PREFIX = "com.welrovan.theme.";

    private final File dir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Integer> themeVotes = new ConcurrentHashMap<>();
    private final Map<String, Integer> packageVotes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> thumbnails = new ConcurrentHashMap<>();

    private StoreServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts serving dir on 127.0.0.1:port (0 picks a free port). */
    public static StoreServer start(File dir, int port) throws IOException {
        StoreServer store = new StoreServer(dir, port);
        store.server.start();
        return store;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for store_server_url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java -cp target/classes storeserver.StoreServer DIR PORT");
            System.exit(2);
        }
        StoreServer store = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("store server on " + store.getBaseUrl() + " serving " + new File(args[0]).getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + host(exchange) + "/";
            if (path.equals("/theme_config.json")) {
                send(exchange, 200, "application/json", themeCatalogue(base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/wallpaper_config.json")) {
                send(exchange, 200, "application/json", wallpaperCatalogue(base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/live_wallpaper_config.json")) {
                send(exchange, 200, "application/json", liveWallpaperCatalogue(base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upvote/get_upvote.php")) {
                send(exchange, 200, "application/json", vote(query(exchange)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/wallpapers/thumb/")) {
                byte[] thumb = thumbnail(path.substring("/wallpapers/thumb/".length()));
                sendOrMissing(exchange, "image/jpeg", thumb);
            } else if (path.startsWith("/themes/") || path.startsWith("/wallpapers/") || path.startsWith("/live_wallpapers/")) {
                File file = new File(dir, path.substring(1));
                boolean inside = file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
                sendOrMissing(exchange, contentType(file.getName()),
                        inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null);
            } else {
                sendOrMissing(exchange, "text/plain", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- catalogues

    /** {"themes":[...],"third_party_themes":{package:likes}}, the shape ThemeConfigService reads. */
    String themeCatalogue(String base) {
        List<Object> themes = new ArrayList<>();
        File[] folders = sorted(new File(dir, "themes").listFiles(File::isDirectory));
        for (int i = 0; i < folders.length; i++) {
            File folder = folders[i];
            String name = folder.getName();
            Map<String, Object> info = readInfo(new File(folder, "info.json"));
            List<Object> previews = new ArrayList<>();
            for (File preview : sorted(folder.listFiles((d, n) -> n.startsWith("preview")
                    && (n.endsWith(".png") || n.endsWith(".jpg"))))) {
                previews.add(base + "themes/" + encode(name) + "/" + encode(preview.getName()));
            }
            File zip = new File(folder, "theme.zip");
            Map<String, Object> theme = new LinkedHashMap<>();
            theme.put("theme_name", name);
            theme.put("theme_id", i + 1);
            theme.put("theme_like", intOf(info.get("likes")) + themeVotes.getOrDefault(name, 0));
            theme.put("zip_size", Math.round(zip.length() / 1024.0 / 1024.0 * 100) / 100.0);
            theme.put("prime_tag", Boolean.TRUE.equals(info.get("prime")) ? 1 : 0);
            theme.put("theme_preview", previews);
            theme.put("tag_category", listOf(info.get("tags")));
            theme.put("category_name", listOf(info.get("category")));
            theme.put("zip_url", base + "themes/" + encode(name) + "/theme.zip");
            themes.add(theme);
        }
        Map<String, Object> catalogue = new LinkedHashMap<>();
        catalogue.put("themes", themes);
        catalogue.put("third_party_themes", new LinkedHashMap<String, Object>(packageVotes));
        return Json.write(catalogue);
    }

    /** {"wallpapers":[...]}, the shape ImageFileUtils.parseWallpaperList reads. */
    String wallpaperCatalogue(String base) {
        List<Object> wallpapers = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        for (File image : wallpaperFiles()) {
            String name = baseName(image.getName());
            Map<String, Object> info = readInfo(new File(image.getParentFile(), name + ".json"));
            String category = info.get("category") == null ? "" : String.valueOf(info.get("category"));
            if (!categories.contains(category)) {
                categories.add(category);
            }
            Map<String, Object> wallpaper = new LinkedHashMap<>();
            wallpaper.put("wallpaper_name", name);
            wallpaper.put("wallpaper_url", base + "wallpapers/" + encode(image.getName()));
            wallpaper.put("thumb_url", base + "wallpapers/thumb/" + encode(name) + ".jpg");
            wallpaper.put("category_name", category);
            wallpaper.put("category_id", categories.indexOf(category) + 1);
            wallpaper.put("is_new", Boolean.FALSE.equals(info.get("new")) ? 0 : 1);
            wallpaper.put("prime_tag", Boolean.TRUE.equals(info.get("prime")) ? 1 : 0);
            wallpaper.put("wallpaper_like", intOf(info.get("likes")));
            wallpaper.put("tag_category", listOf(info.get("tags")));
            wallpapers.add(wallpaper);
        }
        Map<String, Object> catalogue = new LinkedHashMap<>();
        catalogue.put("wallpapers", wallpapers);
        return Json.write(catalogue);
    }

    /** {"live_wallpapers":[...],"categories":[...]}, the shape WallpaperLoader reads. */
    String liveWallpaperCatalogue(String base) {
        List<Object> wallpapers = new ArrayList<>();
        Map<String, List<Object>> categories = new LinkedHashMap<>();
        File[] images = imageFiles(new File(dir, "live_wallpapers"));
        for (int i = 0; i < images.length; i++) {
            String name = baseName(images[i].getName());
            Map<String, Object> info = readInfo(new File(images[i].getParentFile(), name + ".json"));
            Map<String, Object> wallpaper = new LinkedHashMap<>();
            wallpaper.put("name", name);
            wallpaper.put("image_url", base + "live_wallpapers/" + encode(images[i].getName()));
            wallpaper.put("love_count", intOf(info.get("likes")));
            wallpaper.put("prime_tag", Boolean.TRUE.equals(info.get("prime")) ? 1 : 0);
            wallpaper.put("sort_key", info.get("sort") instanceof Number ? intOf(info.get("sort")) : i + 1);
            wallpapers.add(wallpaper);
            if (info.get("category") != null) {
                categories.computeIfAbsent(String.valueOf(info.get("category")), c -> new ArrayList<>()).add(name);
            }
        }
        List<Object> categoryList = new ArrayList<>();
        for (Map.Entry<String, List<Object>> entry : categories.entrySet()) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("category_name", entry.getKey());
            category.put("wallpapers", entry.getValue());
            categoryList.add(category);
        }
        Map<String, Object> catalogue = new LinkedHashMap<>();
        catalogue.put("live_wallpapers", wallpapers);
        catalogue.put("categories", categoryList);
        return Json.write(catalogue);
    }

    /** Counts one vote (+1 or -1) and answers the name's new count. */
    String vote(Map<String, String> params) {
        String name = params.getOrDefault("name", "");
        int vote = "-1".equals(params.get("vote")) ? -1 : 1;
        int likes;
        if ("theme".equals(params.get("class"))) {
            likes = themeVotes.merge(name, vote, Integer::sum);
        } else if (name.startsWith(THEME_PACKAGE_PREFIX)
                && new File(new File(dir, "themes"), name.substring(THEME_PACKAGE_PREFIX.length())).isDirectory()) {
            likes = themeVotes.merge(name.substring(THEME_PACKAGE_PREFIX.length()), vote, Integer::sum);
        } else {
            likes = packageVotes.merge(name, vote, Integer::sum);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("name", name);
        answer.put("votes", likes);
        return Json.write(answer);
    }

    private byte[] thumbnail(String fileName) throws IOException {
        String name = baseName(fileName);
        File stored = new File(new File(dir, "wallpapers/thumb"), fileName);
        if (!fileName.contains("/") && stored.isFile()) {
            return Files.readAllBytes(stored.toPath());
        }
        for (File image : wallpaperFiles()) {
            if (baseName(image.getName()).equals(name)) {
                byte[] thumb = thumbnails.get(name);
                if (thumb == null) {
                    thumb = scale(image, 360);
                    thumbnails.put(name, thumb);
                }
                return thumb;
            }
        }
        return null;
    }

    /** The image scaled to the given width (never up), as a JPEG. */
    private static byte[] scale(File image, int width) throws IOException {
        BufferedImage source = ImageIO.read(image);
        if (source == null) {
            return null;
        }
        int w = Math.min(width, source.getWidth());
        int h = Math.max(1, source.getHeight() * w / source.getWidth());
        BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "jpg", out);
        return out.toByteArray();
    }

    private File[] wallpaperFiles() {
        return imageFiles(new File(dir, "wallpapers"));
    }

    private static File[] imageFiles(File folder) {
        return sorted(folder.listFiles((d, n) -> new File(d, n).isFile()
                && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png"))));
    }

    // ---- helpers

    private static Map<String, Object> readInfo(File file) {
        if (!file.isFile()) {
            return new LinkedHashMap<>();
        }
        try {
            Object value = Json.read(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (value instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) value;
                return map;
            }
        } catch (Exception e) {
            System.err.println("store server: cannot read " + file + ": " + e);
        }
        return new LinkedHashMap<>();
    }

    private static int intOf(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A list stays a list, a single value becomes a list of one, nothing an empty list. */
    private static List<Object> listOf(Object value) {
        if (value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) value;
            return list;
        }
        List<Object> list = new ArrayList<>();
        if (value != null) {
            list.add(value);
        }
        return list;
    }

    private static File[] sorted(File[] files) {
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String baseName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    private static String encode(String segment) {
        try {
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + getPort();
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static String contentType(String fileName) {
        if (fileName.endsWith(".png")) {
            return "image/png";
        } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (fileName.endsWith(".zip")) {
            return "application/zip";
        } else if (fileName.endsWith(".json")) {
            return "application/json";
        }
        return "application/octet-stream";
    }

    private static void sendOrMissing(HttpExchange exchange, String type, byte[] body) throws IOException {
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, body);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Just enough JSON for the catalogues and the info files: objects, arrays, strings, numbers, booleans, null. */
    static final class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        static Object read(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.pos != text.length()) {
                throw json.error("trailing text");
            }
            return value;
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    writeString(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(item, out);
                }
                out.append(']');
            } else if (value instanceof Number || value instanceof Boolean || value == null) {
                out.append(value);
            } else {
                writeString(String.valueOf(value), out);
            }
        }

        private static void writeString(String s, StringBuilder out) {
            out.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }

        private Object value() {
            space();
            if (pos >= text.length()) {
                throw error("unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                space();
                if (peek('}')) {
                    return map;
                }
                do {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (peek(','));
                expect('}');
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                space();
                if (peek(']')) {
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (peek(','));
                expect(']');
                return list;
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", pos)) {
                pos += 4;
                return Boolean.TRUE;
            } else if (text.startsWith("false", pos)) {
                pos += 5;
                return Boolean.FALSE;
            } else if (text.startsWith("null", pos)) {
                pos += 4;
                return null;
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            if (start == pos) {
                throw error("unexpected character");
            }
            String number = text.substring(start, pos);
            if (number.contains(".") || number.contains("e") || number.contains("E")) {
                return Double.parseDouble(number);
            }
            return Long.parseLong(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (pos < text.length() && text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    if (e == 'u') {
                        out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                    } else {
                        out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                    }
                } else {
                    out.append(c);
                }
            }
            expect('"');
            return out.toString();
        }

        private void space() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean peek(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error("expected '" + c + "'");
            }
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException(message + " at " + pos);
        }
    }
}
