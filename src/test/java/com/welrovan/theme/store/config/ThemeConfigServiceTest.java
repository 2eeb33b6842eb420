package com.welrovan.theme.store.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.x2.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeConfigServiceTest {

    @Test
    public void downloadsTheCatalogueAndKeepsItWhenTheServerIsGone() throws Exception {
        // Port 0 picks a free port; base is built from it so the catalogue's URLs point back here.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Names with spaces: the parsed URLs are expected with %20, while the raw text stays as
        // served.
        String catalogue = "{\"themes\":["
                + "{\"theme_name\":\"Blue Sky\",\"theme_id\":7,\"theme_like\":42,\"zip_size\":3.5,\"prime_tag\":0,"
                + "\"theme_preview\":[\"" + base + "files/Blue Sky/1.jpg\",\"" + base + "files/Blue Sky/2.jpg\"],"
                + "\"tag_category\":[\"blue\"],\"category_name\":[\"latest\"],\"zip_url\":\"" + base + "files/Blue Sky.zip\"},"
                + "{\"theme_name\":\"Night\",\"theme_id\":8,\"theme_like\":5,\"zip_size\":1.0,\"prime_tag\":1,"
                + "\"theme_preview\":[\"" + base + "files/Night/1.jpg\"],\"tag_category\":[],\"category_name\":[\"cool\"],"
                + "\"zip_url\":\"" + base + "files/Night.zip\"}],"
                + "\"third_party_themes\":{\"com.example.pack\":3}}";
        byte[] body = catalogue.getBytes(StandardCharsets.UTF_8);
        server.createContext("/theme_config.json", exchange -> {
            // The length is given exactly, so the response is not chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The service reads its base URL from this preference.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("store_server_url", base).commit();
        try {
            ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        } finally {
            // Stopped even when the load fails, so no server outlives the test.
            server.stop(0);
        }

        List<ThemeInfo> themes = ThemeConfigService.getThemeInfoList();
        assertEquals(2, themes.size());
        ThemeInfo blue = themes.get(0);
        assertEquals("Blue Sky", blue.name);
        assertEquals(42, blue.themeLike);
        assertEquals(Arrays.asList(base + "files/Blue%20Sky/1.jpg", base + "files/Blue%20Sky/2.jpg"), blue.themePreviews);
        // imgUrl is the first preview.
        assertEquals(base + "files/Blue%20Sky/1.jpg", blue.imgUrl);
        assertEquals(base + "files/Blue%20Sky.zip", blue.imgZipUrl);
        assertEquals("latest", blue.categoryName);
        assertFalse(blue.isPrime);
        // prime_tag 1 makes isPrime true.
        assertEquals(true, themes.get(1).isPrime);
        // One broadcast for one successful download.
        assertEquals(1, downloadBroadcasts(app));

        // The server is down now: the download fails, the cached catalogue stays and nothing is
        // announced.
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        // The kept catalogue is the text as served, not re-encoded.
        assertEquals(catalogue, ThemeConfigService.getThemeConfig());
        assertEquals("Blue Sky", ThemeConfigService.getThemeInfoList().get(0).name);
        assertEquals(1, downloadBroadcasts(app));
    }

    private static int downloadBroadcasts(Application app) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The action is prefixed with the package name.
            if ((app.getPackageName() + ".action_theme_download_label").equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent.size();
    }
}
