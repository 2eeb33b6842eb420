/*
 * Larger variant of the hourly widget that adds five daily forecast rows under the hourly columns.
 * It swaps in the 4x4 layout through selectLayout and binds the extra rows after the parent's
 * views in createViews. In updateWeather, the parent fills the current and hourly parts first,
 * then this class writes each day's name, low, high and icon. The last non-null forecast is kept,
 * so a later update without one still has data to show.
 */
package com.jallevia.widget.weather;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherUtils;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Yahoo天气
 */
public class WeeklyWeatherWidget extends HourlyWeatherWidget implements WidgetWeatherActivity.WeatherListener {

    WeatherInfo weatherData;
    ArrayList<DayForecastItem> weekItems;

    /**
     * Views of one daily row; weekItems holds them in the order week_1 to week_5, which matches
     * the order of the forecast list.
     */
    private static class DayForecastItem {
        TextView dayView;
        TextView lowView;
        TextView highView;
        ImageView iconView;

        DayForecastItem(TextView dv, TextView lv, TextView hv,
                        ImageView iv) {
            dayView = dv;
            lowView = lv;
            highView = hv;
            iconView = iv;
        }
    }

    public WeeklyWeatherWidget(Context context) {
        super(context);
        onWeatherChanged(null);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.yahoo_weather);
    }

    @Override
    public void createViews() {
        // The parent inflates the layout chosen by selectLayout and binds the hourly columns
        // first, so the week rows are looked up in that same layout.
        super.createViews();

        weekItems = new ArrayList<DayForecastItem>();

        TextView dayView = (TextView) findViewById(R.id.week_1_tv);
        TextView lowView = (TextView) findViewById(R.id.week_1_low_tv);
        TextView highView = (TextView) findViewById(R.id.week_1_high_tv);
        ImageView iconView = (ImageView) findViewById(R.id.week_1_iv);
        DayForecastItem item = new DayForecastItem(dayView, lowView, highView, iconView);
        weekItems.add(item);

        dayView = (TextView) findViewById(R.id.week_2_tv);
        lowView = (TextView) findViewById(R.id.week_2_low_tv);
        highView = (TextView) findViewById(R.id.week_2_high_tv);
        iconView = (ImageView) findViewById(R.id.week_2_iv);
        item = new DayForecastItem(dayView, lowView, highView, iconView);
        weekItems.add(item);

        dayView = (TextView) findViewById(R.id.week_3_tv);
        lowView = (TextView) findViewById(R.id.week_3_low_tv);
        highView = (TextView) findViewById(R.id.week_3_high_tv);
        iconView = (ImageView) findViewById(R.id.week_3_iv);
        item = new DayForecastItem(dayView, lowView, highView, iconView);
        weekItems.add(item);

        dayView = (TextView) findViewById(R.id.week_4_tv);
        lowView = (TextView) findViewById(R.id.week_4_low_tv);
        highView = (TextView) findViewById(R.id.week_4_high_tv);
        iconView = (ImageView) findViewById(R.id.week_4_iv);
        item = new DayForecastItem(dayView, lowView, highView, iconView);
        weekItems.add(item);

        dayView = (TextView) findViewById(R.id.week_5_tv);
        lowView = (TextView) findViewById(R.id.week_5_low_tv);
        highView = (TextView) findViewById(R.id.week_5_high_tv);
        iconView = (ImageView) findViewById(R.id.week_5_iv);
        item = new DayForecastItem(dayView, lowView, highView, iconView);
        weekItems.add(item);
    }

    @Override
    public void selectLayout() {
        layoutId = R.layout.weather_ios_widget_layout_4x4;
    }

    @Override
    public void updateWeather(WeatherInfo info, WeatherUtils.Location weather) {
        // The parent runs first so that celsius reflects the current unit setting before the daily
        // temperatures are written.
        super.updateWeather(info, weather);

        try {
            if (info != null) {
                weatherData = info;
            }

            // Rows are filled only when at least five forecasts exist; then the smaller of the
            // forecast count and the row count is written, in list order.
            if (weekItems != null && weatherData.getForecasts() != null &&
                    weatherData.getForecasts().size() >= 5) {
                int[] weekIconIds = WeatherInfo.getIconResources();
                List<WeatherInfo.Forecast> fsList = weatherData.getForecasts();
                for (int i = 0; i < fsList.size() && i < weekItems.size(); i++) {
                    DayForecastItem item = weekItems.get(i);
                    WeatherInfo.Forecast fs = fsList.get(i);

                    item.dayView.setText(fs.day);

                    // Daily lows and highs go through toCelsius in Celsius mode; otherwise they
                    // get the °F suffix as stored.
                    if (celsius) {
                        item.lowView.setText(WidgetWeatherActivity.toCelsius(fs.low) + "°C");
                        item.highView.setText(WidgetWeatherActivity.toCelsius(fs.high) + "°C");
                    } else {
                        item.lowView.setText(fs.low + "°F");
                        item.highView.setText(fs.high + "°F");
                    }

                    // The forecast code indexes the icon table. A code outside 0 to length - 1
                    // leaves the row's icon unchanged, and a non-numeric code throws, which ends
                    // the loop in the catch below so later rows keep their old values.
                    int c = Integer.parseInt(fs.code);
                    if (c >= 0 && c < weekIconIds.length) {
                        item.iconView.setImageResource(weekIconIds[c]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        contentView.getLayoutParams();
    }
}
