package com.weather.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.model.x.launcher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather service, its answer and the saved weather.
 *
 * <p>Request: GET {@code <weather_server_url>?city=<city id>} (the base URL is the string
 * resource {@code weather_server_url}). An unknown city is answered with a status other than 200.
 *
 * <p>Answer, UTF-8 JSON; every key is required, temperatures are °F (number or string), codes
 * are the numeric condition codes 0-47 of {@link WeatherInfo#getIconResources()} (3200: none):
 * <pre>
 * {
 *   "city": "Sunnyvale",
 *   "condition": {"temperature": "72", "code": "32", "text": "Sunny", "description": "Clear sky"},
 *   "atmosphere": {"humidity": "40"},
 *   "forecasts": [                          daily, today first
 *     {"date": "27 Jun", "day": "Thu", "high": "80", "low": "60", "code": "32"}
 *   ],
 *   "hourly": [                             hourly, in time order; time in epoch seconds
 *     {"time": 1719500400, "temperature": "70", "code": "32"}
 *   ]
 * }
 * </pre>
 *
 * <p>Saved weather: the SharedPreferences {@code widget_weather_preference} hold the chosen city
 * ({@code city_id}, {@code city_name}), the unit ({@code unit}: "C" or "F", F when unset) and the
 * last answer ({@code weather_json}).
 */
public class WeatherUtils {

    public static final String PREFS_NAME = "widget_weather_preference";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_UNIT = "unit";
    public static final String KEY_WEATHER_JSON = "weather_json";

    /**
     * Kept from the last {@link #getPrefs} call; it reads the service's base URL.
     */
    private static volatile Context appContext;

    /**
     * The saved city with its current conditions. The conditions are filled by
     * {@link #parseWeatherInfo}; the temperature getters show them in the saved unit.
     */
    public static class Location {
        final String cityId;
        final String cityName;
        final String unit;
        String temperature;
        String highTemp;
        String lowTemp;
        String conditionText;
        String code;

        public Location(String cityId, String cityName, String unit) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.unit = unit;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * The icon of the current condition, or 0 when its code has none.
         */
        public int getIconResId() {
            int index = WeatherInfo.iconIndex(code);
            return index < 0 ? 0 : WeatherInfo.getIconResources()[index];
        }

        public String getTemperature() {
            return inUnit(temperature);
        }

        public String getHighTemp() {
            return inUnit(highTemp);
        }

        public String getLowTemp() {
            return inUnit(lowTemp);
        }

        public String getConditionText() {
            return conditionText;
        }

        private String inUnit(String fahrenheit) {
            // Any unit other than "C", unset included, shows °F.
            if ("C".equals(unit)) {
                return toCelsius(fahrenheit) + "°C";
            }
            return fahrenheit + "°F";
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        // Kept as the application context so this static field does not hold an activity.
        appContext = context.getApplicationContext();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved city in the saved unit, or def when no city is saved.
     */
    public static Location loadLocation(SharedPreferences prefs, Location def) {
        String cityId = prefs.getString(KEY_CITY_ID, null);
        // An empty id counts as no saved city, the same as a missing one.
        if (TextUtils.isEmpty(cityId)) {
            return def;
        }
        // Unit F and name "" when they are not saved.
        return new Location(cityId, prefs.getString(KEY_CITY_NAME, ""), prefs.getString(KEY_UNIT, "F"));
    }

    public static void saveLocation(Location location, SharedPreferences.Editor editor) {
        // Writes only the city; the unit is left as it was.
        editor.putString(KEY_CITY_ID, location.cityId).putString(KEY_CITY_NAME, location.cityName).apply();
    }

    /**
     * The saved city id, or def.
     */
    public static String getCity(SharedPreferences prefs, String def) {
        return prefs.getString(KEY_CITY_ID, def);
    }

    /**
     * Runs show whenever the saved unit or the saved answer changes while view is attached (a new
     * city's answer is saved after the city): how the weather views follow a unit or a city chosen
     * in the weather screen.
     */
    public static void followSavedWeather(View view, final Runnable show) {
        // A change of the city alone does not redraw; its answer, saved afterwards, does.
        final SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
            if (KEY_UNIT.equals(key) || KEY_WEATHER_JSON.equals(key)) {
                show.run();
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Registered only while attached, so a detached view is not redrawn. Detaching
                // removes the listener.
                getPrefs(v.getContext()).registerOnSharedPreferenceChangeListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                getPrefs(v.getContext()).unregisterOnSharedPreferenceChangeListener(listener);
            }
        });
    }

    public static String loadWeatherJson(SharedPreferences prefs, String def) {
        return prefs.getString(KEY_WEATHER_JSON, def);
    }

    public static void saveWeatherJson(String json, SharedPreferences.Editor editor) {
        // Saving fires the listeners of followSavedWeather on the main thread.
        editor.putString(KEY_WEATHER_JSON, json).apply();
    }

    /**
     * °F to °C, rounded to a whole degree: "72" gives "22". A value that is not a number is
     * returned as it is.
     */
    public static String toCelsius(String fahrenheit) {
        try {
            double f = Double.parseDouble(fahrenheit.trim());
            // "72" gives round(40 × 5 / 9) = round(22.2) = 22, and "-40" gives -40. Halves round
            // up: "33" gives round(0.56) = 1.
            return String.valueOf(Math.round((f - 32) * 5 / 9));
        } catch (NumberFormatException e) {
            return fahrenheit;
        }
    }

    public static String buildRequestUrl(Location location) {
        return requestUrl(location.getCityId());
    }

    private static String requestUrl(String cityId) {
        // The city id is URL-encoded, so ids with spaces or '&' still make one parameter.
        return appContext.getString(R.string.weather_server_url) + "?city=" + Uri.encode(cityId);
    }

    /**
     * Parses an answer of the service. The current conditions also go into location when it is
     * not null. Returns null for an empty body or one not in the shape above.
     */
    public static WeatherInfo parseWeatherInfo(String json, Location location) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            WeatherInfo info = new WeatherInfo();
            // getString also takes a number and gives its text. A missing key throws, and the
            // whole answer gives null.
            info.city = root.getString("city");

            JSONObject c = root.getJSONObject("condition");
            info.condition = new WeatherInfo.Condition();
            info.condition.temperature = c.getString("temperature");
            info.condition.code = c.getString("code");
            info.condition.text = c.getString("text");
            info.condition.description = c.getString("description");

            info.atmosphere = new WeatherInfo.Atmosphere();
            info.atmosphere.humidity = root.getJSONObject("atmosphere").getString("humidity");

            JSONArray days = root.getJSONArray("forecasts");
            for (int i = 0; i < days.length(); i++) {
                JSONObject d = days.getJSONObject(i);
                WeatherInfo.Forecast f = new WeatherInfo.Forecast();
                f.date = d.getString("date");
                f.day = d.getString("day");
                f.high = d.getString("high");
                f.low = d.getString("low");
                f.code = d.getString("code");
                info.forecasts.add(f);
            }

            JSONArray hours = root.getJSONArray("hourly");
            for (int i = 0; i < hours.length(); i++) {
                JSONObject h = hours.getJSONObject(i);
                WeatherInfo.HourlyForecast hf = new WeatherInfo.HourlyForecast();
                // Takes a number or a numeric string.
                hf.time = h.getLong("time");
                hf.temperature = h.getString("temperature");
                hf.code = h.getString("code");
                info.hourlyForecasts.add(hf);
            }

            // Filled only after every key has parsed, so a bad answer leaves location as it was.
            if (location != null) {
                location.temperature = info.condition.temperature;
                location.conditionText = info.condition.text;
                location.code = info.condition.code;
                // High and low come from the first forecast. With no forecasts, the values
                // location had before stay.
                if (!info.forecasts.isEmpty()) {
                    location.highTemp = info.forecasts.get(0).high;
                    location.lowTemp = info.forecasts.get(0).low;
                }
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Fetches and parses the weather of a city id on the calling thread (a worker: it does network
     * I/O), and saves the answer as the last weather. Null when the fetch or the parse fails.
     */
    public static WeatherInfo getWeatherInfo(String city, Location unit) {
        try {
            // A status other than 200 throws here and gives null.
            String body = WeatherRequestTask.request(requestUrl(city));
            WeatherInfo info = parseWeatherInfo(body, unit);
            if (info != null) {
                // Only an answer that parses replaces the saved one, so a bad body keeps the last
                // good weather.
                saveWeatherJson(body, getPrefs(appContext).edit());
            }
            return info;
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
