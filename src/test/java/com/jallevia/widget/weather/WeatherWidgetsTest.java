package com.jallevia.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.SidePageTest;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.slidingmenu.custom.SidebarWeatherWidget;
import com.jallevia.slidingmenu.custom.WeatherIosWidget;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.model.x.launcher.Device;
import com.model.x.launcher.R;
import com.weather.widget.WeatherUtils;
import com.weather.widget.WidgetWeatherActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * The desktop weather widgets and the weather screen against the stand-in weather server, started
 * on forecast data made here; weather_server_url points at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeatherWidgetsTest.TestApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherWidgetsTest {

    /** The application, with weather_server_url pointed at the server of the test. */
    public static class TestApp extends LauncherApplication {
        /**
         * The field is static so the port set in startServer reaches the application instance that
         * Robolectric builds.
         */
        static String serverUrl;
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built once and reused. It shares the base's assets, display metrics
            // and configuration.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only weather_server_url is replaced. serverUrl is read on every call, so
                        // it follows the latest startServer.
                        return id == R.string.weather_server_url ? serverUrl : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /**
     * The server's data is keyed by these city ids, and chooseCity types them into the screen.
     */
    private static final String SUNNYVALE = "2502265";
    private static final String LONDON = "44418";
    /**
     * A screen tall enough for the weather widgets on a grid of 7 rows: the host's text keeps its
     * height at any size, so the widgets' shrinking to their cells ends only on cells this high.
     */
    private static final String TALL = "w360dp-h900dp-xhdpi";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the next full hour in epoch seconds. For example, 10:20 is 37,200,000 ms; divided by
     * 3,600,000 that gives 10, plus 1 gives 11, times 3600 gives 39,600.
     */
    private final long nextHour = (System.currentTimeMillis() / 3600000 + 1) * 3600;
    private WeatherServer server;

    @Before
    public void setUp() {
        Device.install();
    }

    @After
    public void tearDown() {
        // Some tests stop the server themselves and clear the field, so only a running server is
        // stopped here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
        public void widgetsShowTheForecastFetchedFromTheServerAndCached() throws Exception {
        startServer();
        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        chooseCity(screen, SUNNYVALE);
        waitUntil(() -> WeatherUtils.loadWeatherJson(prefs(), null) != null);
        // The cache holds the body exactly as the server sent it.
        assertEquals(sunnyvale().toString(), WeatherUtils.loadWeatherJson(prefs(), null));

        // the 4x2 widget is picked from the launcher's widgets list (the 4x4 one in the unit test)
        HourlyWeatherWidget hourly = addFromWidgetsList(SidePageTest.startLauncher(""), R.string.kk_widget_weather_hourly,
                HourlyWeatherWidget.class);
        CellLayout page = homeScreen();
        WeeklyWeatherWidget weekly = new WeeklyWeatherWidget(page.getContext());
        page.addViewToCellLayout(weekly, -1, 2, new CellLayout.LayoutParams(0, 2, 4, 4), true);
        // Each widget loads on its own, so the wait lasts until both show the current temperature.
        waitUntil(() -> "72°F".equals(text(hourly, R.id.temperature)) && "72°F".equals(text(weekly, R.id.temperature)));

        for (View widget : new View[] {hourly, weekly}) {
            assertEquals("Sunnyvale", text(widget, R.id.weather_location));
            assertEquals("80°F/60°F", text(widget, R.id.temperature_range));
            assertEquals("Sunny", text(widget, R.id.weather_state));
            // Hour 1 is the next full hour, written H:00 in 24-hour form, so 23 wraps to 0:00.
            assertEquals((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24 + ":00",
                    text(widget, R.id.daily_hour1_tv));
            assertEquals("70°F", text(widget, R.id.daily_hour1_temp));
            // Hour 6 is firstHour minus 5, so 70 - 5 = 65.
            assertEquals("65°F", text(widget, R.id.daily_hour6_temp));
        }
        // week_1 is the first forecast day: Tue, with the unshifted low of 60 and high of 80.
        assertEquals("Tue", text(weekly, R.id.week_1_tv));
        assertEquals("60°F", text(weekly, R.id.week_1_low_tv));
        assertEquals("80°F", text(weekly, R.id.week_1_high_tv));
        assertEquals("Sat", text(weekly, R.id.week_5_tv));
        // Day 5 is four degrees cooler, so 60 - 4 = 56.
        assertEquals("56°F", text(weekly, R.id.week_5_low_tv));
    }

    @Test
    public void tappingAWidgetOpensTheWeatherScreenWithTheSavedWeather() throws Exception {
        startServer();
        cacheSunnyvale();
        CellLayout page = homeScreen();
        HourlyWeatherWidget hourly = new HourlyWeatherWidget(page.getContext());
        page.addViewToCellLayout(hourly, -1, 1, new CellLayout.LayoutParams(0, 0, 4, 2), true);
        waitUntil(() -> "Sunnyvale".equals(text(hourly, R.id.weather_location)));

        tap(hourly);
        Intent intent = shadowOf((Activity) page.getContext()).getNextStartedActivity();
        assertEquals(WidgetWeatherActivity.class.getName(), intent.getComponent().getClassName());
        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class, intent).setup().get();
        assertEquals("Sunnyvale", text(screen, R.id.weather_screen_city));
        assertEquals("72°F", text(screen, R.id.weather_screen_temperature));
        assertEquals("Humidity 40%", text(screen, R.id.weather_screen_humidity));
        ViewGroup hours = screen.findViewById(R.id.weather_screen_hourly);
        ViewGroup days = screen.findViewById(R.id.weather_screen_daily);
        // forecast() makes eight hourly entries and five daily ones.
        assertEquals(8, hours.getChildCount());
        assertEquals(5, days.getChildCount());
        // The row label joins the day and the date: Tue plus 1 Jan.
        assertEquals("Tue 1 Jan", text(days.getChildAt(0), R.id.weather_screen_row_label));
        assertEquals("60°F / 80°F", text(days.getChildAt(0), R.id.weather_screen_row_value));
    }

    @Test
    @Config(qualifiers = TALL)
    public void changingTheUnitChangesWhatEveryWeatherViewShows() throws Exception {
        View[] views = sunnyvaleOnEveryView();
        HourlyWeatherWidget hourly = (HourlyWeatherWidget) views[0];
        WeeklyWeatherWidget weekly = (WeeklyWeatherWidget) views[1];
        WeatherIosWidget ios = (WeatherIosWidget) views[2];
        SidebarWeatherWidget card = (SidebarWeatherWidget) views[3];
        CellLayout page = homeScreen();
        WeatherWidgetView plain = new WeatherWidgetView(page.getContext());
        page.addViewToCellLayout(plain, -1, 2, new CellLayout.LayoutParams(0, 4, 4, 1), true);
        // The side page's iOS-style widget shows the degree sign without the unit letter.
        waitUntil(() -> "72°F".equals(text(weekly, R.id.temperature)) && "72°".equals(text(ios, R.id.temperature)));
        card.findViewById(R.id.more_icon).performClick();
        // Gives the card's expanded part a second to run before its range is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The card writes low / high, while the desktop widgets write high/low.
        assertEquals("60° / 80°", text(card, R.id.temperature_range));
        assertEquals("80°", text(card, R.id.forecast_temperature_max));
        assertTrue(shows(plain, "72°F"));
        WidgetWeatherActivity screen = openWeatherScreen(hourly);

        screen.findViewById(R.id.weather_screen_unit_c).performClick();
        // Fahrenheit is converted to Celsius and rounded: 72 gives 22.2, so 22; 80 gives 26.7, so
        // 27; 60 gives 15.6, so 16; 70 gives 21.1, so 21.
        waitUntil(() -> "22°C".equals(text(weekly, R.id.temperature)) && "22°C".equals(text(hourly, R.id.temperature))
                && "22°".equals(text(ios, R.id.temperature)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("C", prefs().getString(WeatherUtils.KEY_UNIT, null));
        assertEquals("22°C", text(screen, R.id.weather_screen_temperature));
        for (View widget : new View[] {hourly, weekly}) {
            assertEquals("27°C/16°C", text(widget, R.id.temperature_range));
            assertEquals("21°C", text(widget, R.id.daily_hour1_temp));
        }
        assertEquals("16°C", text(weekly, R.id.week_1_low_tv));
        assertEquals("27°C", text(weekly, R.id.week_1_high_tv));
        assertEquals("27°/16°", text(ios, R.id.temperature_range));
        assertEquals("21°", text(ios, R.id.daily_hour1_temp));
        assertEquals("22°C", text(card, R.id.current_temperature));
        assertEquals("16° / 27°", text(card, R.id.temperature_range));
        assertEquals("27°", text(card, R.id.forecast_temperature_max));
        assertEquals("16°", text(card, R.id.forecast_temperature_min));
        assertTrue(shows(plain, "22°C"));
    }

    @Test
    @Config(qualifiers = TALL)
    public void choosingAnotherCityChangesEveryWeatherViewAndIsCachedForTheNextStart() throws Exception {
        View[] views = sunnyvaleOnEveryView();
        waitUntil(() -> "Sunnyvale".equals(text(views[2], R.id.weather_location)));
        WidgetWeatherActivity screen = openWeatherScreen((ViewGroup) views[1]);

        chooseCity(screen, LONDON);
        waitUntil(() -> "London".equals(text(views[0], R.id.weather_location))
                && "London".equals(text(views[1], R.id.weather_location))
                && "London".equals(text(views[2], R.id.weather_location)));

        assertEquals(LONDON, WeatherUtils.getCity(prefs(), null));
        assertEquals("London", text(screen, R.id.weather_screen_city));
        assertEquals("50°F", text(screen, R.id.weather_screen_temperature));
        for (View widget : new View[] {views[0], views[1]}) {
            assertEquals("50°F", text(widget, R.id.temperature));
            assertEquals("54°F/44°F", text(widget, R.id.temperature_range));
        }
        assertEquals("Cloudy", text(views[2], R.id.weather_state));
        assertEquals("London", text(views[3], R.id.city_name));
        assertEquals("50°F", text(views[3], R.id.current_temperature));

        // a unit change makes the side page's card fetch the weather again; its answer is cached
        ThreadPoolExecutor fetches = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The count is taken before the click, so the wait ends only on a fetch finished after it.
        long done = fetches.getCompletedTaskCount();
        screen.findViewById(R.id.weather_screen_unit_c).performClick();
        waitUntil(() -> fetches.getCompletedTaskCount() > done);
        // Delivers the fetch's result on the main thread before the cache is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(london().toString(), WeatherUtils.loadWeatherJson(prefs(), null));
        SidebarWeatherWidget card = (SidebarWeatherWidget) ((ViewGroup) SidePageTest.openSidePage(
                SidePageTest.startLauncher("weather;")).findViewById(R.id.list_widget)).getChildAt(0);
        assertEquals("London", text(card, R.id.city_name));
        // 50°F is 10°C. The card built anew follows the unit chosen on the screen.
        assertEquals("10°C", text(card, R.id.current_temperature));
    }

    @Test
    public void anUnknownCityOrNoNetworkLeavesTheCachedWeatherOnTheWidgets() throws Exception {
        startServer();
        cacheSunnyvale();
        CellLayout page = homeScreen();
        HourlyWeatherWidget hourly = new HourlyWeatherWidget(page.getContext());
        page.addViewToCellLayout(hourly, -1, 1, new CellLayout.LayoutParams(0, 0, 4, 2), true);
        WidgetWeatherActivity screen = openWeatherScreen(hourly);
        waitUntil(() -> "Sunnyvale".equals(text(hourly, R.id.weather_location)));

        // The server has data only for the two ids above, so "0" fails. The chosen city stays
        // Sunnyvale.
        chooseCity(screen, "0");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.weather_screen_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(SUNNYVALE, WeatherUtils.getCity(prefs(), null));

        // The field is cleared so tearDown does not stop the server again. The next screen then
        // gets no answer and falls back to the cache.
        server.stop();
        server = null;
        ShadowToast.reset();
        WidgetWeatherActivity offline = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(context.getString(R.string.weather_screen_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Sunnyvale", text(offline, R.id.weather_screen_city));
        // the new widget's read of the cache posts to it before it is attached (a post racing the attach is lost)
        java.util.concurrent.ThreadPoolExecutor tasks = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.tortadex.request.TaskExecutor.class, "executor");
        // The count is taken before the widget is built, so the wait covers that widget's own
        // cache read.
        long done = tasks.getCompletedTaskCount();
        HourlyWeatherWidget another = new HourlyWeatherWidget(page.getContext());
        waitUntil(() -> tasks.getCompletedTaskCount() > done);
        page.addViewToCellLayout(another, -1, 2, new CellLayout.LayoutParams(0, 2, 4, 2), true);
        waitUntil(() -> "72°F".equals(text(another, R.id.temperature)));
        assertEquals("Sunnyvale", text(hourly, R.id.weather_location));
    }

    @Test
    public void withNoCityChosenTheWidgetsAndTheScreenShowTheirEmptyState() throws Exception {
        CellLayout page = homeScreen();
        WeeklyWeatherWidget weekly = new WeeklyWeatherWidget(page.getContext());
        page.addViewToCellLayout(weekly, -1, 1, new CellLayout.LayoutParams(0, 0, 4, 4), true);
        // With no city there is nothing to fetch, so idling the main looper is enough.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.click_to_set_location), text(weekly, R.id.weather_location));
        // The empty state shows no temperature text and hides the icon.
        assertEquals("", text(weekly, R.id.temperature));
        assertEquals(View.GONE, weekly.findViewById(R.id.weather_icon).getVisibility());
        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weather_screen_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.weather_screen_content).getVisibility());
        assertNull(WeatherUtils.loadWeatherJson(prefs(), null));
    }

    @Test
        public void theSidePagesWeatherCardsShowTheSameWeather() throws Exception {
        startServer();
        cacheSunnyvale();
        // The cards appear in the order listed: child 0 is the iOS-style widget and child 1 is the
        // card.
        Launcher launcher = SidePageTest.startLauncher("weather_os14;weather;");
        SidebarLayoutCustom page = SidePageTest.openSidePage(launcher);
        ViewGroup cards = page.findViewById(R.id.list_widget);
        WeatherIosWidget ios = (WeatherIosWidget) cards.getChildAt(0);
        SidebarWeatherWidget card = (SidebarWeatherWidget) cards.getChildAt(1);
        waitUntil(() -> "72°".equals(text(ios, R.id.temperature)));

        assertEquals("Sunnyvale", text(ios, R.id.weather_location));
        assertEquals("80°/60°", text(ios, R.id.temperature_range));
        assertEquals("Sunny", text(ios, R.id.weather_state));
        assertEquals("70°", text(ios, R.id.daily_hour1_temp));
        assertEquals("Sunnyvale", text(card, R.id.city_name));
        assertEquals("72°F", text(card, R.id.current_temperature));
        assertEquals("Sunny", text(card, R.id.weather_state));
        assertEquals("Humidity 40%", text(card, R.id.humidity));
    }

    private void startServer() throws Exception {
        JSONObject data = new JSONObject();
        data.put(SUNNYVALE, sunnyvale());
        data.put(LONDON, london());
        File file = folder.newFile("forecast.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 is passed to the server, and the port it actually uses is read back through
        // getPort.
        server = WeatherServer.start(file.toPath(), 0, "/forecast");
        TestApp.serverUrl = "http://127.0.0.1:" + server.getPort() + "/forecast";
    }

    private JSONObject sunnyvale() throws Exception {
        return forecast("Sunnyvale", 72, 32, "Sunny", new int[] {80, 60}, 70);
    }

    private JSONObject london() throws Exception {
        return forecast("London", 50, 26, "Cloudy", new int[] {54, 44}, 49);
    }

    /**
     * A body in WeatherUtils' shape: five days from highLow (each day a degree cooler), eight hours
     * from the next full hour starting at firstHour degrees and a degree cooler each hour.
     */
    private JSONObject forecast(String city, int temp, int code, String text, int[] highLow, int firstHour)
            throws Exception {
        String[] days = {"Tue", "Wed", "Thu", "Fri", "Sat"};
        JSONArray daily = new JSONArray();
        for (int i = 0; i < days.length; i++) {
            // Day i is i degrees cooler than highLow and dated (i + 1) Jan, so Tue is 1 Jan and
            // Sat is 5 Jan.
            daily.put(new JSONObject().put("date", (i + 1) + " Jan").put("day", days[i])
                    .put("high", String.valueOf(highLow[0] - i)).put("low", String.valueOf(highLow[1] - i))
                    .put("code", String.valueOf(code)));
        }
        JSONArray hourly = new JSONArray();
        for (int i = 0; i < 8; i++) {
            // Hour i falls at nextHour plus i hours and reads firstHour minus i degrees.
            hourly.put(new JSONObject().put("time", nextHour + i * 3600)
                    .put("temperature", String.valueOf(firstHour - i)).put("code", String.valueOf(code)));
        }
        return new JSONObject().put("city", city)
                .put("condition", new JSONObject().put("temperature", String.valueOf(temp))
                        .put("code", String.valueOf(code)).put("text", text).put("description", text))
                .put("atmosphere", new JSONObject().put("humidity", "40"))
                .put("forecasts", daily)
                .put("hourly", hourly);
    }

    /** Chooses Sunnyvale on the weather screen and waits until its weather is cached. */
    private void cacheSunnyvale() throws Exception {
        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        chooseCity(screen, SUNNYVALE);
        waitUntil(() -> WeatherUtils.loadWeatherJson(prefs(), null) != null);
    }

    private static void chooseCity(WidgetWeatherActivity screen, String cityId) {
        ((TextView) screen.findViewById(R.id.weather_screen_city_input)).setText(cityId);
        screen.findViewById(R.id.weather_screen_city_search).performClick();
    }

    /**
     * With Sunnyvale's weather cached: the 4x2 and 4x4 widgets picked from the widgets list (on a
     * desktop grid of 7 rows, as the settings set it) and the side page's two weather cards.
     */
    private View[] sunnyvaleOnEveryView() throws Exception {
        startServer();
        cacheSunnyvale();
        // The row count is set before the launcher starts, so its desktop has the 7 rows that TALL
        // is sized for.
        com.jallevia.launcher.LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().numRows = 7;
        Launcher launcher = SidePageTest.startLauncher("weather_os14;weather;");
        HourlyWeatherWidget hourly = addFromWidgetsList(launcher, R.string.kk_widget_weather_hourly,
                HourlyWeatherWidget.class);
        WeeklyWeatherWidget weekly = addFromWidgetsList(launcher, R.string.kk_widget_weather_weekly,
                WeeklyWeatherWidget.class);
        ViewGroup cards = SidePageTest.openSidePage(launcher).findViewById(R.id.list_widget);
        return new View[] {hourly, weekly, cards.getChildAt(0), cards.getChildAt(1)};
    }

    /** Picks the widget in the list that the overview's widgets button opens; it lands on the home screen. */
    private static <T extends View> T addFromWidgetsList(Launcher launcher, int name, Class<T> type) {
        launcher.findViewById(R.id.overview_widgets_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.widget.ListView names = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.md_list);
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            // The item is matched by its text against the widget's name, and clicking it adds that
            // widget.
            if (launcher.getString(name).equals(String.valueOf(names.getAdapter().getItem(i)))) {
                names.performItemClick(null, i, i);
            }
        }
        // Returns the first instance found in a depth-first walk of the window.
        return type.cast(find(launcher.getWindow().getDecorView(), type));
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A home-screen page of 4 x 6 cells, laid out in an activity. */
    private static CellLayout homeScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CellLayout page = new CellLayout(host);
        // The page has 4 columns and 6 rows.
        page.setGridSize(4, 6);
        host.setContentView(page);
        return page;
    }

    /** Taps the widget's content (its gradient card, child 0). */
    private static void tap(ViewGroup widget) {
        widget.getChildAt(0).performClick();
    }

    /** Taps the widget and builds the weather screen from the Intent the tap started. */
    private static WidgetWeatherActivity openWeatherScreen(ViewGroup widget) {
        tap(widget);
        return Robolectric.buildActivity(WidgetWeatherActivity.class,
                shadowOf((Activity) widget.getContext()).getNextStartedActivity()).setup().get();
    }

    private SharedPreferences prefs() {
        return WeatherUtils.getPrefs(context);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * FIND_VIEWS_WITH_TEXT also matches when text is only part of a view's text, so "72°F" is
     * found inside a longer string.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Waits up to 300 rounds of 10 ms, about 3 seconds, idling the main looper each round so
        // results posted from other threads are delivered.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold when the rounds run out.
        assertTrue(done.getAsBoolean());
    }
}
