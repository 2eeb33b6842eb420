/*
 * Home-screen weather widget that shows the saved location's current conditions and six hourly
 * columns. init picks the layout, inflates it and binds the views, then loads the saved location
 * and weather text from preferences. Parsing runs on a background task, and the result is posted
 * back to the UI thread into updateWeather. updateWeather fills the hourly columns from the first
 * forecast later than now; without forecast data it uses a temperature curve interpolated between
 * the day's low and high and cached per hour. onMeasure shrinks each text size until it fits a
 * fixed share of the widget height.
 */
package com.jallevia.widget.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortadex.request.TaskExecutor;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherUtils;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.launcher.CellLayout;
import com.jallevia.widget.BaseWeatherWidget;

import shared.util.text.helper.TextSetter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Yahoo天气
 */
public class HourlyWeatherWidget extends BaseWeatherWidget implements WidgetWeatherActivity.WeatherListener {

    /**
     * Views of one hourly column; hourItems holds them in screen order, so index i shows the i-th
     * hour after the starting forecast.
     */
    public static class HourlyItem {
        public TextView hourView;
        public ImageView iconView;
        public TextView tempView;

        HourlyItem(TextView hv, ImageView iv, TextView tv) {
            hourView = hv;
            iconView = iv;
            tempView = tv;
        }
    }

    TextView locationView;
    TextView temperatureView;
    TextView rangeView;
    TextView stateView; // 天气状态

    int layoutId;
    ImageView iconView;
    ViewGroup container;
    ImageView locationIcon;

    /**
     * Six columns, added in createViews in the order hour1 to hour6.
     */
    ArrayList<HourlyItem> hourItems;
    /**
     * Maps hour of day (0-23) to a synthesized temperature, used only when no hourly forecast is
     * given; cleared when the unit or the city changes so stale values are not shown.
     */
    HashMap<Integer, Integer> tempCache;

    /**
     * True while the stored unit setting is Celsius; updated in updateWeather and read by
     * subclasses.
     */
    boolean celsius;

    public HourlyWeatherWidget(Context context) {
        super(context);
        layoutId = R.layout.weather_ios_widget_layout_4x2; // 4x2
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.yahoo_weather);
    }

    @Override
    protected void init() {
        // selectLayout must run before createViews, since createViews inflates whatever layoutId
        // holds at that moment; subclasses override selectLayout to swap the layout.
        super.init();
        selectLayout();
        createViews();
        // Fills the views once now, then follows saved-weather changes so later refreshes take the
        // same path.
        onWeatherChanged(null);
        WeatherUtils.followSavedWeather(this, () -> onWeatherChanged(null));
    }

    /**
     * Ignores its argument and reloads the saved location from the weather preferences. With a
     * location, TaskExecutor reads and parses the stored weather text off the UI thread, and
     * View.post brings the result back because views may only be changed on the UI thread. Nothing
     * is updated when the text is empty or parsing yields null. Without a location, the widget is
     * reset at once on the calling thread.
     */
    @Override
    public void onWeatherChanged(final WeatherUtils.Location weather) {
        final WeatherUtils.Location cw = WidgetWeatherActivity.loadLocation(
                WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
        if (cw != null) {
            // 获取城市的天气情况
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String woeId = WidgetWeatherActivity.loadWeatherJson(
                            WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
                    if (!TextUtils.isEmpty(woeId)) {
                        final WeatherInfo wi = WeatherUtils
                                .parseWeatherInfo(woeId, cw);
                        if (wi != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        updateWeather(wi, cw);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                }
            }, null);
        } else {
            updateWeather(null, null);
        }
    }

    /**
     * Inflates layoutId into contentView and caches the views used by updateWeather and onMeasure;
     * it allocates hourItems and tempCache afresh, so it must run once per inflation before either
     * of those methods.
     */
    public void createViews() {
        hourItems = new ArrayList<HourlyItem>();
        tempCache = new HashMap<Integer, Integer>();

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(layoutId, contentView, true);

        contentView.setStartColor(0xFF2E88BF);
        contentView.setEndColor(0xFF63A8CA);

        locationView = (TextView) findViewById(R.id.weather_location);
        temperatureView = (TextView) findViewById(R.id.temperature);
        rangeView = (TextView) findViewById(R.id.temperature_range);
        stateView = (TextView) findViewById(R.id.weather_state);
        iconView = (ImageView) findViewById(R.id.weather_icon);
        container = (ViewGroup) findViewById(R.id.weather_container);
        locationIcon = (ImageView) findViewById(R.id.weather_location_iv);

        // Tapping anywhere on the widget opens the weather screen and logs an analytics event.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetWeatherActivity.launch(context);
                MobclickAgent.onEvent(context, "desktop_click_weather");
            }
        });

        TextView tvHour;
        TextView tvTemp;
        ImageView ivImage;

        // The ids are read in order 1 to 6 because the position in hourItems is the forecast
        // offset used in updateWeather.
        tvHour = (TextView) findViewById(R.id.daily_hour1_tv);
        tvTemp = (TextView) findViewById(R.id.daily_hour1_temp);
        ivImage = (ImageView) findViewById(R.id.daily_hour1_iv);
        hourItems.add(new HourlyItem(tvHour, ivImage, tvTemp));

        tvHour = (TextView) findViewById(R.id.daily_hour2_tv);
        tvTemp = (TextView) findViewById(R.id.daily_hour2_temp);
        ivImage = (ImageView) findViewById(R.id.daily_hour2_iv);
        hourItems.add(new HourlyItem(tvHour, ivImage, tvTemp));

        tvHour = (TextView) findViewById(R.id.daily_hour3_tv);
        tvTemp = (TextView) findViewById(R.id.daily_hour3_temp);
        ivImage = (ImageView) findViewById(R.id.daily_hour3_iv);
        hourItems.add(new HourlyItem(tvHour, ivImage, tvTemp));

        tvHour = (TextView) findViewById(R.id.daily_hour4_tv);
        tvTemp = (TextView) findViewById(R.id.daily_hour4_temp);
        ivImage = (ImageView) findViewById(R.id.daily_hour4_iv);
        hourItems.add(new HourlyItem(tvHour, ivImage, tvTemp));

        tvHour = (TextView) findViewById(R.id.daily_hour5_tv);
        tvTemp = (TextView) findViewById(R.id.daily_hour5_temp);
        ivImage = (ImageView) findViewById(R.id.daily_hour5_iv);
        hourItems.add(new HourlyItem(tvHour, ivImage, tvTemp));

        tvHour = (TextView) findViewById(R.id.daily_hour6_tv);
        tvTemp = (TextView) findViewById(R.id.daily_hour6_temp);
        ivImage = (ImageView) findViewById(R.id.daily_hour6_iv);
        hourItems.add(new HourlyItem(tvHour, ivImage, tvTemp));
    }

    /**
     * Hook for subclasses; the base keeps the same 4x2 layout the constructor already set.
     */
    public void selectLayout() {
        layoutId = R.layout.weather_ios_widget_layout_4x2;
    }

    // 4x2的主页插件
    public void updateWeather(WeatherInfo info, WeatherUtils.Location weather) {
        // Labels start at the next full hour: at 23:40 the hour becomes (23 + 1) % 24 = 0, so the
        // columns read 0:00, 1:00 and so on; the counter wraps past 23 in each loop below.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        hour = (hour + 1) % 24;
        // A null location means nothing is configured; the else branch blanks the views and shows
        // the set-location prompt.
        if (weather != null) {

            iconView.setVisibility(View.VISIBLE);
            findViewById(R.id.weather_icon_temp_container).setVisibility(View.VISIBLE);
            View daily = findViewById(R.id.weather_daily);
            if (daily != null) {
                daily.setVisibility(View.VISIBLE);
            }

            String unit;
            SharedPreferences settingData = getContext().getSharedPreferences("widget_weather_preference",
                    0);
            // The unit comes from a separate preferences file and defaults to Fahrenheit; a change
            // of unit clears tempCache because its values were computed in the old unit.
            String strUnit = settingData.getString("unit", "F"); //用户设置的温度单位
            if (strUnit.equals("C")) {
                unit = "°C";
                if (celsius == false) {
                    tempCache.clear();
                    celsius = true;
                }
            } else {
                unit = "°F";
                if (celsius == true) {
                    tempCache.clear();
                    celsius = false;
                }
            }

            String loc = weather.getCityName();
            // The city shown so far is compared before it is overwritten, so switching to a new
            // city drops the old city's cached curve.
            if (TextUtils.equals(loc, locationView.getText()) == false) {
                tempCache.clear();
            }
            locationView.setText(loc);

            try {
                // Falls back to the unknown-weather icon if the resource lookup throws.
                iconView.setImageResource(weather.getIconResId());
            } catch (Exception e) {
                iconView.setImageResource(R.drawable.weather_unknow);
            }

            temperatureView.setText(weather.getTemperature());
            rangeView.setText(weather.getHighTemp() + "/"
                    + weather.getLowTemp());

            if (stateView != null) {
                stateView.setText(weather.getConditionText());
            }

            // Low and high are parsed after stripping the unit suffix; a value that fails to
            // parse, and any parsed after it, stays 0, and the synthesized curve below then starts
            // from those zeros.
            int lowTemp = 0;
            int highTemp = 0;
            try {
                lowTemp = Integer.parseInt(weather.getLowTemp()
                        .replace("°C", "").replace("°F", "").trim());
                highTemp = Integer.parseInt(weather.getHighTemp()
                        .replace("°C", "").replace("°F", "").trim());
            } catch (Exception e) {
            }

            /**
             * 找到下一个小时前的天气
             */
            long currentTime = System.currentTimeMillis() / 1000;
            // currentTime is in epoch seconds and is compared with each forecast's time. The first
            // forecast later than now starts the columns, and up to six consecutive entries from
            // there are shown. If the list runs out, the remaining columns keep their previous
            // contents. Hour labels come from the local hour counter, not from the forecast times.
            if (info != null) {
                List<WeatherInfo.HourlyForecast> hfList = info.getHourlyForecasts();
                for (int j = 0; j < hfList.size(); j++) {
                    WeatherInfo.HourlyForecast hf = hfList.get(j);

                    if (currentTime < hf.time) {
                        /**
                         * 当前时间在接下来的天气之前，那么从这一个天气向后添加天气
                         */
                        for (int i = 0; i < hourItems.size(); i++) {
                            if (j + i >= hfList.size()) {
                                break;
                            }

                            hf = hfList.get(j + i);

                            HourlyItem hi = hourItems.get(i);
                            String temp = hf.temperature;
                            // Forecast temperatures go through toCelsius only in Celsius mode;
                            // otherwise they are shown as stored.
                            if (celsius) {
                                temp = WidgetWeatherActivity.toCelsius(temp);
                            }
                            hi.tempView.setText(temp + unit);
                            int r = hf.getIconResId();
                            // When getIconResId returns -1, the column shows the current condition
                            // icon instead.
                            if (r != -1) {
                                hi.iconView.setImageResource(r);
                            } else {
                                hi.iconView.setImageResource(weather.getIconResId());
                            }
                            hi.hourView.setText(hour + ":00");

                            hour++;
                            if (hour >= 24) {
                                hour -= 24;
                            }
                        }
                        // Stops after the first future forecast so the columns are filled only
                        // once per update.
                        break;
                    }
                }
            } else {
                /**
                 * 天气数据为空,所有的数据使用当前天气的数据
                 */
                for (HourlyItem hi : hourItems) {
                    int h = hour % 24;
                    // A cached value is reused; on a miss, the day's curve is computed in one pass
                    // and then looked up again.
                    Integer temp = tempCache.get(Integer.valueOf(h));

                    if (temp == null) {
                        // The curve rises from low to high in steps of diff/13 over hours 2 to 13
                        // and falls in steps of diff/7 over hours 16 to 22. Example with low 10
                        // and high 23: diff 13 and m 1, so hour 2 gets 11, hour 7 gets 16, hour 8
                        // gets 18 and hour 13 gets min(23, 23) = 23. m2 is about 1.857, so hour 16
                        // gets floor(21.14) = 21 and hour 19 gets ceil(15.57) = 16.
                        int diff = highTemp - lowTemp;
                        float m = diff / 13f;
                        float m2 = diff / 7f;
                        // Hours 14 and 15 are pinned to the high, and hours 23, 0 and 1 to the
                        // low, but only when the requested hour is one of them; otherwise a later
                        // column in that range misses the cache and triggers another pass.
                        if (h == 14 || h == 15) {
                            tempCache.put(Integer.valueOf(14), Integer.valueOf(highTemp));
                            tempCache.put(Integer.valueOf(15), Integer.valueOf(highTemp));
                        }

                        if (h == 0 || h == 1 || h == 23) {
                            tempCache.put(Integer.valueOf(0), Integer.valueOf(lowTemp));
                            tempCache.put(Integer.valueOf(1), Integer.valueOf(lowTemp));
                            tempCache.put(Integer.valueOf(23), Integer.valueOf(lowTemp));
                        }

                        tempCache.put(Integer.valueOf(2), (int) Math.ceil(lowTemp + 1 * m));
                        tempCache.put(Integer.valueOf(3), (int) Math.ceil(lowTemp + 2 * m));
                        tempCache.put(Integer.valueOf(4), (int) Math.ceil(lowTemp + 3 * m));
                        tempCache.put(Integer.valueOf(5), (int) Math.ceil(lowTemp + 4 * m));
                        tempCache.put(Integer.valueOf(6), (int) Math.ceil(lowTemp + 5 * m));
                        tempCache.put(Integer.valueOf(7), (int) Math.ceil(lowTemp + 6 * m));

                        tempCache.put(Integer.valueOf(8), (int) Math.ceil(lowTemp + 8 * m));
                        tempCache.put(Integer.valueOf(9), (int) Math.ceil(lowTemp + 9 * m));
                        tempCache.put(Integer.valueOf(10), (int) Math.floor(lowTemp + 10 * m));
                        tempCache.put(Integer.valueOf(11), (int) Math.floor(lowTemp + 11 * m));
                        tempCache.put(Integer.valueOf(12), (int) Math.floor(lowTemp + 12 * m));
                        // min and max clamp the ends so rounding cannot push hour 13 above the
                        // high or hour 22 below the low.
                        tempCache.put(Integer.valueOf(13), (int) Math.min(highTemp, Math.floor(lowTemp + 13 * m)));

                        tempCache.put(Integer.valueOf(16), (int) Math.floor(highTemp - 1 * m2));
                        tempCache.put(Integer.valueOf(17), (int) Math.floor(highTemp - 2 * m2));
                        tempCache.put(Integer.valueOf(18), (int) Math.floor(highTemp - 3 * m2));
                        tempCache.put(Integer.valueOf(19), (int) Math.ceil(highTemp - 4 * m2));
                        tempCache.put(Integer.valueOf(20), (int) Math.ceil(highTemp - 5 * m2));
                        tempCache.put(Integer.valueOf(21), (int) Math.ceil(highTemp - 6 * m2));
                        tempCache.put(Integer.valueOf(22), (int) Math.max(lowTemp, Math.ceil(highTemp - 7 * m2)));

                        temp = tempCache.get(Integer.valueOf(h));
                    }

                    // temp is set at this point, because the pass above writes the requested hour
                    // in every case; every column shows the current condition icon since no
                    // per-hour icons are known.
                    TextSetter.setValueWithUnit(temp, unit, hi.tempView);
                    hi.iconView.setImageResource(weather.getIconResId());
                    hi.hourView.setText(hour + ":00");

                    hour++;
                    if (hour >= 24) {
                        hour -= 24;
                    }
                }
            }
        } else {
            // Without a location, the widget shows a prompt, blanks each text and column icon and
            // hides the main icon; the branch above makes that icon visible again once a location
            // exists.
            locationView.setText(getResources().getString(R.string.click_to_set_location));
            temperatureView.setText("");
            rangeView.setText("");

            if (stateView != null) {
                stateView.setText("");
            }

            for (HourlyItem hi : hourItems) {
                hi.tempView.setText("");
                hi.iconView.setImageDrawable(null);
                hi.hourView.setText("");
            }
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * After the normal pass, text sizes are fitted to h, the height of two cells: the content
     * height divided by the vertical cell span and doubled, so 600 px over a span of 4 gives 300.
     * Each view starts at a default size in sp and loses 2 px per step until its measured height
     * fits its share of h: 12% for the location, 28.8% for the temperature, 11.5% for the range
     * and 11% for the hour labels. Measuring with 0 specs gives the natural, unconstrained height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        CellLayout.LayoutParams lpThis = (CellLayout.LayoutParams) getLayoutParams();
        int h = lp.height / lpThis.cellVSpan * 2;

        // 位置
        locationView.setTextSize(14);
        locationView.measure(0, 0);
        int locationH = locationView.getMeasuredHeight();
        // With h at 300, the location text may be at most 36 px tall.
        while (h * 0.12 < locationH) { // 位置的字体大小比根据格子比例合适的大
            locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (locationView.getTextSize() - 2));
            locationView.measure(0, 0);
            locationH = locationView.getMeasuredHeight();
        }
        // The location icon and its parent are measured to exactly the location text height so the
        // icon matches the text.
        View all = (View) locationIcon.getParent();
        all.measure(0, View.MeasureSpec.makeMeasureSpec(locationH, View.MeasureSpec.EXACTLY));
        locationIcon.measure(View.MeasureSpec.makeMeasureSpec(locationH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(locationH, View.MeasureSpec.EXACTLY));

        // 温度
        temperatureView.setTextSize(43);
        temperatureView.measure(0, 0);
        int tempH = temperatureView.getMeasuredHeight();
        while (h * 0.288 < tempH) {
            temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (temperatureView.getTextSize() - 2));
            temperatureView.measure(0, 0);
            tempH = temperatureView.getMeasuredHeight();
        }

        // iconView
        int iconViewH = iconView.getMeasuredHeight();

        // 最高低
        rangeView.setTextSize(13);
        rangeView.measure(0, 0);
        int rangeH = rangeView.getMeasuredHeight();
        while (h * 0.115 < rangeH) {
            rangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rangeView.getTextSize() - 2));
            rangeView.measure(0, 0);
            rangeH = rangeView.getMeasuredHeight();
        }

        // 天气状况
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rangeView.getTextSize());
        // The state line reuses the fitted range size and is not shrunk on its own.
        stateView.measure(0, 0);
        int stateH = stateView.getMeasuredHeight();

        // 小时天气预报
        if (hourItems.size() > 0) {
            HourlyItem i0 = hourItems.get(0);
            i0.hourView.setTextSize(12);
            i0.hourView.measure(0, 0);
            int i0h = i0.hourView.getMeasuredHeight();
            // fontSize stays -1 when the first label already fits; the other columns then keep
            // their layout sizes and are not remeasured.
            float fontSize = -1;
            while (h * 0.11 < i0h) { // 用来控制天气预告的文字高度
                i0.hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (i0.hourView.getTextSize() - 2));
                i0.hourView.measure(0, 0);
                i0h = i0.hourView.getMeasuredHeight();
                fontSize = i0.hourView.getTextSize();
            }

            if (fontSize > 0) {
                // Every column takes the first label's fitted size for both its hour and
                // temperature text and is measured to that label's height.
                for (HourlyItem hi : hourItems) {
                    hi.hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                    hi.tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                    hi.hourView.measure(0, View.MeasureSpec.makeMeasureSpec(i0h, View.MeasureSpec.EXACTLY));
                    hi.tempView.measure(0, View.MeasureSpec.makeMeasureSpec(i0h, View.MeasureSpec.EXACTLY));
                    ViewGroup vg = (ViewGroup) hi.hourView.getParent();
                    vg.measure(0, 0);
                }
            }
        }

        if (container != null) {
            int top = container.getPaddingTop();
            int bottom = container.getPaddingBottom();
            // gap is the height left after the stacked rows; when it is smaller than the
            // container's current vertical padding, that padding is replaced by gap split evenly
            // between top and bottom.
            int gap = h - locationH - tempH - iconViewH - rangeH - stateH;
            if (gap < top + bottom) {
                container.setPadding(container.getPaddingLeft(), gap / 2, container.getPaddingRight(), gap / 2);
            }
        }
    }
}
