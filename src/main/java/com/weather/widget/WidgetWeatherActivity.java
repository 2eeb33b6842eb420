package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.model.x.launcher.R;

/**
 * The full weather screen: the saved city's current weather with its hourly and daily forecasts,
 * a field to choose another city by its id, and the C/F switch. Opening it refetches the saved
 * city. A city whose weather comes back becomes the saved city, its answer the saved weather;
 * every weather view listens to the saved weather and shows it, as it does after a unit change.
 * A failed fetch (no network, unknown city) keeps the saved weather.
 *
 * <p>The statics are the saved weather of {@link WeatherUtils} under the names the weather views
 * call.
 */
public class WidgetWeatherActivity extends Activity implements WeatherRequestTask.Callback {

    /**
     * Nothing in this file calls or implements these three listener types.
     */
    public interface LocationListener {
        void onLocationChanged(WeatherUtils.Location location);
    }

    public interface WeatherUpdateListener {
        void refreshWeather(WeatherUtils.Location location);
    }

    public interface WeatherListener {
        void onWeatherChanged(WeatherUtils.Location location);
    }

    /** Set by a caller that has shown weather before. */
    public static final String EXTRA_HAVE_HISTORY = "have_history";

    /**
     * Given to every fetch; onResult does not check it.
     */
    static final int REQUEST_WEATHER = 101;

    private SharedPreferences prefs;
    private WeatherRequestTask task;
    /** The city id of the fetch in flight. */
    private String requestedCity;

    private EditText cityInput;
    private View emptyView;
    private View contentView;
    private TextView cityView;
    private ImageView iconView;
    private TextView temperatureView;
    private TextView conditionView;
    private TextView rangeView;
    private TextView humidityView;
    private ViewGroup hourlyList;
    private ViewGroup dailyList;

    public static SharedPreferences getWeatherPrefs(Context context) {
        return WeatherUtils.getPrefs(context);
    }

    public static WeatherUtils.Location loadLocation(SharedPreferences prefs, WeatherUtils.Location def) {
        return WeatherUtils.loadLocation(prefs, def);
    }

    public static String loadWeatherJson(SharedPreferences prefs, String def) {
        return WeatherUtils.loadWeatherJson(prefs, def);
    }

    public static void saveWeatherJson(String json, SharedPreferences.Editor editor) {
        WeatherUtils.saveWeatherJson(json, editor);
    }

    public static String getCity(SharedPreferences prefs, String def) {
        return WeatherUtils.getCity(prefs, def);
    }

    public static String toCelsius(String fahrenheit) {
        return WeatherUtils.toCelsius(fahrenheit);
    }

    /**
     * The flag is needed because callers such as WeatherView start the screen from a context that
     * is not an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, WidgetWeatherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_screen);
        // These are the weather prefs of WeatherUtils, not the launcher's own prefs written in the
        // unit listener.
        prefs = getWeatherPrefs(this);

        cityInput = findViewById(R.id.weather_screen_city_input);
        emptyView = findViewById(R.id.weather_screen_empty);
        contentView = findViewById(R.id.weather_screen_content);
        cityView = findViewById(R.id.weather_screen_city);
        iconView = findViewById(R.id.weather_screen_icon);
        temperatureView = findViewById(R.id.weather_screen_temperature);
        conditionView = findViewById(R.id.weather_screen_condition);
        rangeView = findViewById(R.id.weather_screen_range);
        humidityView = findViewById(R.id.weather_screen_humidity);
        hourlyList = findViewById(R.id.weather_screen_hourly);
        dailyList = findViewById(R.id.weather_screen_daily);

        findViewById(R.id.weather_screen_city_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input starts no fetch.
                String city = cityInput.getText().toString().trim();
                if (!TextUtils.isEmpty(city)) {
                    fetch(city);
                }
            }
        });

        RadioGroup unitGroup = findViewById(R.id.weather_screen_unit);
        // "F" is the default unit whenever none is saved; fetch, onResult and the unit listener
        // use the same default.
        unitGroup.check("C".equals(prefs.getString(WeatherUtils.KEY_UNIT, "F"))
                ? R.id.weather_screen_unit_c : R.id.weather_screen_unit_f);
        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // the side page's weather card reads the unit from the launcher's prefs: 1 is Fahrenheit;
                // set first, so the card has it when the saved unit tells the weather views
                getSharedPreferences(getPackageName() + ".prefs", MODE_PRIVATE).edit()
                        .putString("preference_unit", checkedId == R.id.weather_screen_unit_c ? "0" : "1").apply();
                // Any change to these prefs makes every attached WeatherView show again. This
                // screen does not listen, so it calls showWeather itself.
                prefs.edit().putString(WeatherUtils.KEY_UNIT,
                        checkedId == R.id.weather_screen_unit_c ? "C" : "F").apply();
                showWeather();
            }
        });

        // The saved weather shows at once, and the refetch replaces it only if an answer arrives.
        showWeather();
        WeatherUtils.Location saved = loadLocation(prefs, null);
        if (saved != null) {
            fetch(saved.getCityId());
        } else if (!getIntent().getBooleanExtra(EXTRA_HAVE_HISTORY, false)) {
            cityInput.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // The task holds this screen as its callback, so the fetch in flight is cancelled along
        // with the screen.
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Starting a fetch cancels the previous one, and requestedCity always names the latest fetch.
     */
    private void fetch(String cityId) {
        if (task != null) {
            task.cancel(true);
        }
        // This is set before execute because onResult reads it to save the city id.
        requestedCity = cityId;
        task = new WeatherRequestTask();
        task.setCallback(this);
        task.setRequestCode(REQUEST_WEATHER);
        // The name is left empty here; the saved name comes from the answer in onResult.
        task.execute(WeatherUtils.buildRequestUrl(
                new WeatherUtils.Location(cityId, "", prefs.getString(WeatherUtils.KEY_UNIT, "F"))));
    }

    @Override
    public void onResult(String body, int requestCode) {
        // This checks whether the body parses as weather. An unusable body is handled like a
        // failure, and the saved city and weather stay.
        WeatherInfo info = WeatherUtils.parseWeatherInfo(body, null);
        if (info == null) {
            onError(null);
            return;
        }
        // The location and the weather are two separate edits. Listeners hear the new location
        // before the new weather is saved, then show again once it is.
        WeatherUtils.saveLocation(new WeatherUtils.Location(requestedCity, info.city,
                prefs.getString(WeatherUtils.KEY_UNIT, "F")), prefs.edit());
        saveWeatherJson(body, prefs.edit());
        showWeather();
    }

    @Override
    public void onError(Exception e) {
        // e is null when onResult found the body unusable.
        Toast.makeText(this, R.string.weather_screen_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the saved weather in the saved unit, or the empty state when there is none.
     */
    private void showWeather() {
        // The weather is parsed only when a saved city exists. A missing city or unreadable
        // weather shows the empty state.
        WeatherUtils.Location location = loadLocation(prefs, null);
        WeatherInfo info = location == null ? null
                : WeatherUtils.parseWeatherInfo(loadWeatherJson(prefs, null), location);
        emptyView.setVisibility(info == null ? View.VISIBLE : View.GONE);
        contentView.setVisibility(info == null ? View.GONE : View.VISIBLE);
        if (info == null) {
            return;
        }
        cityView.setText(info.city);
        iconView.setImageResource(location.getIconResId());
        temperatureView.setText(location.getTemperature());
        conditionView.setText(info.getCondition().text);
        rangeView.setText(location.getHighTemp() + "/" + location.getLowTemp());
        humidityView.setText(getString(R.string.humidity_value, info.getAtmosphere().humidity));

        hourlyList.removeAllViews();
        // This is in seconds, like hf.time, which is multiplied by 1000 only for formatting.
        long now = System.currentTimeMillis() / 1000;
        for (WeatherInfo.HourlyForecast hf : info.getHourlyForecasts()) {
            // hours already over are left out
            if (hf.time + 3600 > now) {
                // An hour is kept until it ends: one starting at 14:00 still shows at 14:59 and is
                // gone at 15:00. An icon id of -1 becomes 0, which leaves the image empty.
                addRow(hourlyList, DateFormat.format("HH:mm", hf.time * 1000).toString(),
                        hf.getIconResId() == -1 ? 0 : hf.getIconResId(),
                        inUnit(hf.temperature, location.unit));
            }
        }
        dailyList.removeAllViews();
        for (WeatherInfo.Forecast f : info.getForecasts()) {
            // An unknown condition code gives a negative index, so the row gets no icon.
            int index = WeatherInfo.iconIndex(f.code);
            addRow(dailyList, f.day + " " + f.date,
                    index < 0 ? 0 : WeatherInfo.getIconResources()[index],
                    inUnit(f.low, location.unit) + " / " + inUnit(f.high, location.unit));
        }
    }

    private void addRow(ViewGroup list, String label, int iconResId, String value) {
        // Inflating without attaching gives the row the list's layout params; the row is added
        // below.
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.weather_screen_row, list, false);
        ((TextView) row.findViewById(R.id.weather_screen_row_label)).setText(label);
        ((ImageView) row.findViewById(R.id.weather_screen_row_icon)).setImageResource(iconResId);
        ((TextView) row.findViewById(R.id.weather_screen_row_value)).setText(value);
        list.addView(row);
    }

    private static String inUnit(String fahrenheit, String unit) {
        // The stored temperatures are Fahrenheit strings, converted only for display.
        return "C".equals(unit) ? toCelsius(fahrenheit) + "°C" : fahrenheit + "°F";
    }
}
