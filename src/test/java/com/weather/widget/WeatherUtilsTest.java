package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.model.x.launcher.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

    /**
     * Mixed types as the service sends them. The current temperature and the hourly time are JSON
     * numbers, while high, low and humidity are strings; both kinds must parse to strings.
     */
    private static final String BODY = "{\"city\":\"Sunnyvale\","
            + "\"condition\":{\"temperature\":72,\"code\":\"32\",\"text\":\"Sunny\",\"description\":\"Clear sky\"},"
            + "\"atmosphere\":{\"humidity\":\"40\"},"
            + "\"forecasts\":[{\"date\":\"27 Jun\",\"day\":\"Thu\",\"high\":\"80\",\"low\":\"60\",\"code\":\"32\"},"
            + "{\"date\":\"28 Jun\",\"day\":\"Fri\",\"high\":\"75\",\"low\":\"58\",\"code\":\"12\"}],"
            + "\"hourly\":[{\"time\":1719500400,\"temperature\":\"70\",\"code\":\"30\"},"
            + "{\"time\":1719504000,\"temperature\":\"68\",\"code\":\"3200\"}]}";

    @Test
    public void parsesTheServiceAnswerAndFillsTheSavedCityInItsUnit() {
        // The third argument is the unit, which the location's temperature strings carry.
        WeatherUtils.Location location = new WeatherUtils.Location("2502265", "Sunnyvale", "F");

        WeatherInfo info = WeatherUtils.parseWeatherInfo(BODY, location);

        assertEquals("Sunnyvale", info.city);
        assertEquals("72", info.getCondition().temperature);
        assertEquals("Sunny", info.getCondition().text);
        assertEquals("40", info.getAtmosphere().humidity);
        assertEquals(2, info.getForecasts().size());
        assertEquals("Fri", info.getForecasts().get(1).day);
        assertEquals("58", info.getForecasts().get(1).low);
        assertEquals(2, info.getHourlyForecasts().size());
        assertEquals(1719500400L, info.getHourlyForecasts().get(0).time);
        assertEquals("70", info.getHourlyForecasts().get(0).temperature);
        // Hourly code 30 maps to the cloudy icon. Code 3200 has no icon and gives -1.
        assertEquals(R.drawable.weather_code_cloudy, info.getHourlyForecasts().get(0).getIconResId());
        assertEquals(-1, info.getHourlyForecasts().get(1).getIconResId());

        // Parsing also fills the location it is given. High and low come from the first forecast
        // (80/60), and code 32 gives the clear icon.
        assertEquals("72°F", location.getTemperature());
        assertEquals("80°F", location.getHighTemp());
        assertEquals("60°F", location.getLowTemp());
        assertEquals("Sunny", location.getConditionText());
        assertEquals(R.drawable.weather_code_clear, location.getIconResId());
    }

    @Test
    public void celsiusIsRoundedFromFahrenheitAndUsedByTheSavedUnit() {
        // Results are rounded, not truncated: 72°F is 22.2°C, giving 22, and 100°F is 37.8, giving
        // 38. -40 is the same on both scales, and a non-number passes through unchanged.
        assertEquals("22", WeatherUtils.toCelsius("72"));
        assertEquals("0", WeatherUtils.toCelsius("32"));
        assertEquals("-40", WeatherUtils.toCelsius("-40"));
        assertEquals("38", WeatherUtils.toCelsius("100"));
        assertEquals("n/a", WeatherUtils.toCelsius("n/a"));

        Context context = RuntimeEnvironment.getApplication();
        // The unit preference is C, although the location is built with "F". The loaded location
        // must follow the preference.
        WeatherUtils.getPrefs(context).edit().putString(WeatherUtils.KEY_UNIT, "C").commit();
        WeatherUtils.saveLocation(new WeatherUtils.Location("2502265", "Sunnyvale", "F"),
                WeatherUtils.getPrefs(context).edit());
        WeatherUtils.Location saved = WeatherUtils.loadLocation(WeatherUtils.getPrefs(context), null);
        WeatherUtils.parseWeatherInfo(BODY, saved);

        assertEquals("Sunnyvale", saved.getCityName());
        assertEquals("22°C", saved.getTemperature());
        // 80°F is 26.7°C, giving 27, and 60°F is 15.6, giving 16.
        assertEquals("27°C", saved.getHighTemp());
        assertEquals("16°C", saved.getLowTemp());
    }

    @Test
    public void aBodyOutOfShapeParsesToNullAndLeavesTheCityAlone() {
        WeatherUtils.Location location = new WeatherUtils.Location("1", "A", "F");

        // A body that is not the expected JSON, or null, yields null and writes nothing into the
        // location.
        assertNull(WeatherUtils.parseWeatherInfo("{\"error\":\"unknown city\"}", location));
        assertNull(WeatherUtils.parseWeatherInfo("<html>", location));
        assertNull(WeatherUtils.parseWeatherInfo(null, location));
        assertNull(location.getConditionText());
    }

    @Test
    public void requestUrlIsTheConfiguredBaseWithTheCityId() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherUtils.getPrefs(context);

        String url = WeatherUtils.buildRequestUrl(new WeatherUtils.Location("2502 265", "X", "F"));

        // The space in the id is encoded as %20, not '+'. The second assertion pins the configured
        // base itself.
        assertEquals(context.getString(R.string.weather_server_url) + "?city=2502%20265", url);
        assertEquals("http://127.0.0.1:8091/forecast?city=2502%20265", url);
    }

    @Test
    public void requestTaskHandsBackTheBodyWithItsCodeOrTheErrorOfAnUnknownCity() throws Exception {
        // Port 0 lets the system pick a free port. The request URL reads the port back from the
        // server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/forecast", exchange -> {
            // Only the exact query city=2502265 is known. Anything else gets a 404 with a
            // plain-text body.
            boolean known = "city=2502265".equals(exchange.getRequestURI().getQuery());
            byte[] out = (known ? BODY : "unknown city").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 404, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        List<Object> results = new ArrayList<>();
        WeatherRequestTask.Callback callback = new WeatherRequestTask.Callback() {
            @Override
            public void onResult(String body, int requestCode) {
                results.add(requestCode);
                results.add(body);
            }

            @Override
            public void onError(Exception e) {
                results.add(e);
            }
        };
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast?city=";
            for (String city : new String[] {"2502265", "0"}) {
                WeatherRequestTask task = new WeatherRequestTask();
                task.setCallback(callback);
                task.setRequestCode(102);
                // get() waits for the request to finish. Idling the main looper then delivers the
                // callback before the next city runs.
                task.execute(base + city).get();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }

        // The known city gives a code and a body, and the 404 gives only an exception, so an error
        // must not also call onResult.
        assertEquals(3, results.size());
        assertEquals(102, results.get(0));
        assertEquals(BODY, results.get(1));
        assertTrue(results.get(2) instanceof IOException);
    }
}
