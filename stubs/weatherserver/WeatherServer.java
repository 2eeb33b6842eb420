package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the weather service (the app names no host for it; its base URL is the string
 * resource weather_server_url). It answers GET {@code <path>?city=<id>} with the forecast of that
 * city id taken from a data file given at start, and 404 for a city the file does not have.
 *
 * <p>The data file is one JSON object mapping city id to the answer body, each body in the shape
 * documented at the top of com.weather.widget.WeatherUtils: {@code {"2502265": {"city": ...}, ...}}.
 * The bodies are sent as they stand in the file.
 *
 * <p>Start (binds 127.0.0.1; port 8091 and path /forecast match the default weather_server_url):
 * <pre>
 * java stubs/weatherserver/WeatherServer.java stubs/weatherserver/sample-forecast.json [port] [path]
 * </pre>
 */
public final class WeatherServer {

    private final HttpServer server;
    private final Map<String, String> forecasts;

    private WeatherServer(HttpServer server, Map<String, String> forecasts) {
        this.server = server;
        this.forecasts = forecasts;
    }

    /**
     * Reads the data file and serves it on 127.0.0.1:port (0: any free port) under path.
     */
    public static WeatherServer start(Path dataFile, int port, String path) throws IOException {
        Map<String, String> forecasts = readForecasts(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        WeatherServer server = new WeatherServer(http, forecasts);
        http.createContext(path, server::answer);
        http.start();
        return server;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = forecasts.get(queryParam(exchange.getRequestURI().getRawQuery(), "city"));
        int status = body == null ? 404 : 200;
        byte[] out = (body == null ? "{\"error\":\"unknown city\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * The members of the top-level object: key to the raw JSON text of its value.
     */
    static Map<String, String> readForecasts(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        int i = expect(json, skipSpace(json, 0), '{');
        i = skipSpace(json, i);
        if (json.charAt(i) == '}') {
            return map;
        }
        while (true) {
            int keyEnd = skipValue(json, i);
            String key = json.substring(i + 1, keyEnd - 1);
            i = skipSpace(json, expect(json, skipSpace(json, keyEnd), ':'));
            int valueEnd = skipValue(json, i);
            map.put(key, json.substring(i, valueEnd));
            i = skipSpace(json, valueEnd);
            if (json.charAt(i) == '}') {
                return map;
            }
            i = skipSpace(json, expect(json, i, ','));
        }
    }

    private static int expect(String s, int i, char c) {
        if (i >= s.length() || s.charAt(i) != c) {
            throw new IllegalArgumentException("expected '" + c + "' at " + i);
        }
        return i + 1;
    }

    private static int skipSpace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /**
     * The end of the value starting at i: a string, an object or array (nested ones and strings
     * inside skipped), or a number/literal.
     */
    private static int skipValue(String s, int i) {
        char c = s.charAt(i);
        if (c == '"') {
            i++;
            while (s.charAt(i) != '"') {
                i += s.charAt(i) == '\\' ? 2 : 1;
            }
            return i + 1;
        }
        if (c == '{' || c == '[') {
            int depth = 0;
            do {
                c = s.charAt(i);
                if (c == '"') {
                    i = skipValue(s, i);
                    continue;
                }
                if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    depth--;
                }
                i++;
            } while (depth > 0);
            return i;
        }
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
            i++;
        }
        return i;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: WeatherServer <forecast data file> [port, 8091] [path, /forecast]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8091;
        String path = args.length > 2 ? args[2] : "/forecast";
        WeatherServer server = start(Paths.get(args[0]), port, path);
        System.out.println("Weather server on http://127.0.0.1:" + server.getPort() + path
                + "?city=<id>, cities " + server.forecasts.keySet());
    }
}
