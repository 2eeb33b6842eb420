package com.weather.widget.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.model.x.launcher.R;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherUtils;
import com.weather.widget.WidgetWeatherActivity;

/**
 * The plain weather widget: the icon, temperature and city of the saved weather, in the saved
 * unit. It follows the saved weather while attached. Its text is dark over a light wallpaper and
 * white over a dark one in the automatic colour mode; otherwise white in night mode, dark by day.
 * A tap opens the weather screen.
 */
public class WeatherView extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Black at alpha 0xDE, which is 222 of 255, about 87% opaque.
     */
    private static final int DARK_TEXT = 0xDE000000;

    private final ImageView iconView;
    private final TextView temperatureView;
    private final TextView cityView;
    private boolean autoColor;
    private boolean nightMode;

    public WeatherView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 40 dp in pixels. At density 2 that is 80 px, and the city text's left padding is a
        // quarter of it, 20 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        temperatureView = new TextView(context);
        temperatureView.setTextSize(28);
        addView(temperatureView);
        cityView = new TextView(context);
        cityView.setTextSize(14);
        cityView.setPadding(size / 4, 0, 0, 0);
        addView(cityView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetWeatherActivity.launch(getContext());
            }
        });
        // Both modes start false, so until setColorMode is called the text is dark.
        updateColors();
    }

    public void setColorMode(boolean auto, boolean night) {
        autoColor = auto;
        nightMode = night;
        updateColors();
    }

    public void updateColors() {
        // A light wallpaper gives dark text. Outside the automatic mode, day gives dark text and
        // night gives white.
        boolean dark = autoColor
                ? BlurWallpaperProvider.getInstance(getContext()).isLightWallpaper()
                : !nightMode;
        int color = dark ? DARK_TEXT : Color.WHITE;
        temperatureView.setTextColor(color);
        cityView.setTextColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view listens only while attached. Showing on attach picks up any change made while
        // it was detached.
        WidgetWeatherActivity.getWeatherPrefs(getContext()).registerOnSharedPreferenceChangeListener(this);
        showWeather();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on detach, matching the registration on attach.
        WidgetWeatherActivity.getWeatherPrefs(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any key counts, including the unit, the location and the weather JSON.
        showWeather();
    }

    private void showWeather() {
        SharedPreferences prefs = WidgetWeatherActivity.getWeatherPrefs(getContext());
        WeatherUtils.Location location = WidgetWeatherActivity.loadLocation(prefs, null);
        WeatherInfo info = location == null ? null
                : WeatherUtils.parseWeatherInfo(WidgetWeatherActivity.loadWeatherJson(prefs, null), location);
        if (info == null) {
            // Shown when there is no saved city or the saved weather cannot be read.
            iconView.setImageResource(R.drawable.weather_unknow);
            temperatureView.setText("");
            cityView.setText(R.string.click_to_set_location);
            return;
        }
        iconView.setImageResource(location.getIconResId());
        temperatureView.setText(location.getTemperature());
        cityView.setText(info.city);
    }
}
