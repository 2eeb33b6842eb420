package com.weather.widget;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of one city as parsed by {@link WeatherUtils#parseWeatherInfo}: the current
 * condition, the atmosphere, the daily forecasts (today first) and the hourly forecasts.
 * Temperatures are kept as sent, in °F; the views convert them for display.
 */
public class WeatherInfo {

    /**
     * Icon table indexed by the numeric condition code (0-47, Yahoo style).
     */
    private static final int[] ICONS = {
            R.drawable.weather_code_storm,  // 0 tornado
            R.drawable.weather_code_storm,  // 1 tropical storm
            R.drawable.weather_code_storm,  // 2 hurricane
            R.drawable.weather_code_storm,  // 3 severe thunderstorms
            R.drawable.weather_code_storm,  // 4 thunderstorms
            R.drawable.weather_code_snow,   // 5 mixed rain and snow
            R.drawable.weather_code_snow,   // 6 mixed rain and sleet
            R.drawable.weather_code_snow,   // 7 mixed snow and sleet
            R.drawable.weather_code_rain,   // 8 freezing drizzle
            R.drawable.weather_code_rain,   // 9 drizzle
            R.drawable.weather_code_rain,   // 10 freezing rain
            R.drawable.weather_code_rain,   // 11 showers
            R.drawable.weather_code_rain,   // 12 rain
            R.drawable.weather_code_snow,   // 13 snow flurries
            R.drawable.weather_code_snow,   // 14 light snow showers
            R.drawable.weather_code_snow,   // 15 blowing snow
            R.drawable.weather_code_snow,   // 16 snow
            R.drawable.weather_code_snow,   // 17 hail
            R.drawable.weather_code_snow,   // 18 sleet
            R.drawable.weather_code_fog,    // 19 dust
            R.drawable.weather_code_fog,    // 20 foggy
            R.drawable.weather_code_fog,    // 21 haze
            R.drawable.weather_code_fog,    // 22 smoky
            R.drawable.weather_code_fog,    // 23 blustery
            R.drawable.weather_code_fog,    // 24 windy
            R.drawable.weather_code_cloudy, // 25 cold
            R.drawable.weather_code_cloudy, // 26 cloudy
            R.drawable.weather_code_cloudy, // 27 mostly cloudy (night)
            R.drawable.weather_code_cloudy, // 28 mostly cloudy (day)
            R.drawable.weather_code_cloudy, // 29 partly cloudy (night)
            R.drawable.weather_code_cloudy, // 30 partly cloudy (day)
            R.drawable.weather_code_clear,  // 31 clear (night)
            R.drawable.weather_code_clear,  // 32 sunny
            R.drawable.weather_code_clear,  // 33 fair (night)
            R.drawable.weather_code_clear,  // 34 fair (day)
            R.drawable.weather_code_rain,   // 35 mixed rain and hail
            R.drawable.weather_code_clear,  // 36 hot
            R.drawable.weather_code_storm,  // 37 isolated thunderstorms
            R.drawable.weather_code_storm,  // 38 scattered thunderstorms
            R.drawable.weather_code_storm,  // 39 scattered thunderstorms
            R.drawable.weather_code_rain,   // 40 scattered showers
            R.drawable.weather_code_snow,   // 41 heavy snow
            R.drawable.weather_code_snow,   // 42 scattered snow showers
            R.drawable.weather_code_snow,   // 43 heavy snow
            R.drawable.weather_code_cloudy, // 44 partly cloudy
            R.drawable.weather_code_storm,  // 45 thundershowers
            R.drawable.weather_code_snow,   // 46 snow showers
            R.drawable.weather_code_storm,  // 47 isolated thundershowers
    };

    /**
     * Every field holds the answer's text as sent; numbers are kept as their strings.
     */
    public static class Condition {
        public String text;
        public String description;
        /** Current temperature, °F. */
        public String temperature;
        public String code;
    }

    public static class Atmosphere {
        public String humidity;
    }

    /**
     * One day of the forecast; high and low in °F.
     */
    public static class Forecast {
        public String date;
        public String day;
        public String high;
        public String low;
        public String code;
    }

    public static class HourlyForecast {
        /** Start of the hour, epoch seconds. */
        public long time;
        /** °F. */
        public String temperature;
        public String code;

        /**
         * The icon of this hour's code, or -1 when it has none in the table.
         */
        public int getIconResId() {
            int index = iconIndex(code);
            // -1 here, where Location.getIconResId gives 0 for a code with no icon.
            return index < 0 ? -1 : ICONS[index];
        }
    }

    public String city;
    /**
     * Null until parseWeatherInfo fills it; the parser returns no WeatherInfo without it.
     */
    Condition condition;
    Atmosphere atmosphere;
    /**
     * Final lists that the parser fills in place, in the answer's order.
     */
    final List<Forecast> forecasts = new ArrayList<>();
    final List<HourlyForecast> hourlyForecasts = new ArrayList<>();

    public Condition getCondition() {
        return condition;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public List<Forecast> getForecasts() {
        return forecasts;
    }

    public List<HourlyForecast> getHourlyForecasts() {
        return hourlyForecasts;
    }

    /**
     * The table itself, not a copy; a caller that writes into it changes every later icon.
     */
    public static int[] getIconResources() {
        return ICONS;
    }

    /**
     * The table index of a code, or -1 when the code is missing, not a number or outside the
     * table (3200 is "not available").
     */
    static int iconIndex(String code) {
        try {
            // Null and text that is not a number both throw here. Spaces are not trimmed, so " 32"
            // gives -1.
            int c = Integer.parseInt(code);
            // The table has 48 entries, so "47" is the last valid code and "3200" gives -1.
            return c >= 0 && c < ICONS.length ? c : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
