/*
 * Renders a weather card that shows the saved city, the current temperature, the day's range and
 * condition, and six hourly columns. setupViews inflates the layout, collects the views and
 * subscribes to saved-weather changes. refreshWeather reads the saved location and, on a
 * background task, the saved forecast JSON, then posts a WeatherUpdateTask back to the view.
 * updateWeather, which is also called directly when no location is saved, fills the views from
 * real hourly forecasts or, without them, from estimates interpolated between the day's low and
 * high and cached in hourlyTemps. onMeasure fixes the height recorded at setup and shrinks each
 * text until it fits its share of that height.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortadex.request.TaskExecutor;
import com.model.x.launcher.R;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherUtils;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.launcher.CellLayout;
import com.jallevia.widget.BaseWidgetView;
import shared.util.text.helper.TextSetter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the launcher widget view and the listener that is told to reload weather.
 */
public class WeatherIosWidget extends BaseWidgetView implements WidgetWeatherActivity.WeatherUpdateListener {
    ImageView unknownIcon;
    TextView locationView;
    TextView temperatureView;
    TextView temperatureRangeView;
    ImageView weatherIcon;
    TextView stateView;
    ViewGroup weatherContainer;
    ImageView locationIcon;
    /**
     * Records which unit the cached hourly estimates were computed in, so that switching between C
     * and F discards them.
     */
    boolean celsius;
    ArrayList<HourlyItem> hourlyItems;
    /**
     * Maps an hour of the day (0 to 23) to an estimated temperature and is used only when no
     * hourly forecast is available; it is cleared on a unit or city change.
     */
    HashMap<Integer, Integer> hourlyTemps;
    /**
     * Holds the content's natural height, measured once in setupViews, and onMeasure always uses
     * it as the widget height.
     */
    private int layoutHeight;
    int layoutRes = R.layout.weather_ios_widget_layout_4x2;

    public WeatherIosWidget(Context context) {
        super(context);
    }

    /**
     * Deletes every 'C' and 'F' character, not only a trailing unit, so "°C" becomes "°" and
     * "72°F" becomes "72°"; null or empty input is returned unchanged.
     */
    private String stripUnit(String string) {
        if (!TextUtils.isEmpty(string)) {
            return string.replace("C", "").replace("F", "");
        }
        return string;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Sets the layout resource again here so that the inflation below uses the 4x2 layout.
        this.layoutRes = R.layout.weather_ios_widget_layout_4x2;

        this.hourlyItems = new ArrayList<>();
        this.hourlyTemps = new HashMap<>();
        LayoutInflater.from(this.context).inflate(this.layoutRes, this.contentView, true);
        contentView.setStartColor(-13727553);
        contentView.setEndColor(-10245942);
        // Measuring with UNSPECIFIED gives the layout's natural size, and that height becomes the
        // fixed widget height in onMeasure.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.layoutHeight = contentView.getMeasuredHeight();
        this.locationView = findViewById(R.id.weather_location);
        this.temperatureView = findViewById(R.id.temperature);
        this.temperatureRangeView = findViewById(R.id.temperature_range);
        this.stateView = findViewById(R.id.weather_state);
        this.weatherIcon = findViewById(R.id.weather_icon);
        this.weatherContainer = findViewById(R.id.weather_container);
        this.locationIcon = findViewById(R.id.weather_location_iv);
        this.unknownIcon = findViewById(R.id.weather_unknow);
        // A tap anywhere on the card is handled by WeatherClickListener.
        contentView.setOnClickListener(new WeatherClickListener(this));

        TextView tv = findViewById(R.id.daily_hour1_tv);
        TextView temp = findViewById(R.id.daily_hour1_temp);
        ImageView icon = findViewById(R.id.daily_hour1_iv);
        // Columns are added in left-to-right hour order, and updateWeather fills them by list
        // position.
        this.hourlyItems.add(new HourlyItem(tv, icon, temp));

        tv = findViewById(R.id.daily_hour2_tv);
        temp = findViewById(R.id.daily_hour2_temp);
        icon = findViewById(R.id.daily_hour2_iv);
        this.hourlyItems.add(new HourlyItem(tv, icon, temp));

        tv = findViewById(R.id.daily_hour3_tv);
        temp = findViewById(R.id.daily_hour3_temp);
        icon = findViewById(R.id.daily_hour3_iv);
        this.hourlyItems.add(new HourlyItem(tv, icon, temp));

        tv = findViewById(R.id.daily_hour4_tv);
        temp = findViewById(R.id.daily_hour4_temp);
        icon = findViewById(R.id.daily_hour4_iv);
        this.hourlyItems.add(new HourlyItem(tv, icon, temp));

        tv = findViewById(R.id.daily_hour5_tv);
        temp = findViewById(R.id.daily_hour5_temp);
        icon = findViewById(R.id.daily_hour5_iv);
        this.hourlyItems.add(new HourlyItem(tv, icon, temp));

        tv = findViewById(R.id.daily_hour6_tv);
        temp = findViewById(R.id.daily_hour6_temp);
        icon = findViewById(R.id.daily_hour6_iv);
        this.hourlyItems.add(new HourlyItem(tv, icon, temp));
        // Renders from saved data at once, then re-renders each time the saved weather changes.
        this.refreshWeather(null);
        WeatherUtils.followSavedWeather(this, () -> refreshWeather(null));
        headerView.setVisibility(View.GONE);
    }

    @Override
    public String getSourceName() {
        return getResources().getString(R.string.yahoo_weather);
    }

    @Override
    public void refreshWeather(WeatherUtils.Location condition) {
        // Ignores the passed argument and always reloads the location from the weather
        // preferences.
        condition = WidgetWeatherActivity.loadLocation(WidgetWeatherActivity.getWeatherPrefs(this.getContext()), null);
        if (condition != null) {
            WeatherUtils.Location fCondition = condition;
            // Reading and parsing the JSON happen off the UI thread, and the view is touched only
            // through post. If the JSON is empty or fails to parse, nothing is posted and the
            // current contents stay on screen.
            TaskExecutor.execute(() -> {
                String location = WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
                if (!TextUtils.isEmpty(location)) {
                    WeatherInfo weatherInfo = WeatherUtils.parseWeatherInfo(location, fCondition);
                    if (weatherInfo != null) {
                        post(new WeatherUpdateTask(this, weatherInfo, fCondition));
                    }
                }
            }, null);
        } else {
            this.updateWeather(null, null);
        }
    }

    public void updateWeather(WeatherInfo weatherInfo, WeatherUtils.Location condition) {
        Calendar calendar = Calendar.getInstance();
        // Starts the hourly labels at the next full hour, so 22:40 gives 23 and 23:10 wraps to 0.
        int currentHour = (calendar.get(Calendar.HOUR_OF_DAY) + 1) % 24;
        if (condition != null) {
            this.unknownIcon.setVisibility(GONE);
            findViewById(R.id.weather_icon_temp_container).setVisibility(View.VISIBLE);
            findViewById(R.id.weather_daily).setVisibility(View.VISIBLE);
            this.weatherIcon.setVisibility(View.VISIBLE);
            // Reads the unit from the preference "unit", with "F" as the default; any value other
            // than "C" is treated as Fahrenheit.
            String unit = this.getContext().getSharedPreferences("widget_weather_preference",
                    Context.MODE_PRIVATE).getString("unit", "F");
            if (unit.equals("C")) {
                unit = "°C";
                if (!this.celsius) {
                    this.hourlyTemps.clear();
                    this.celsius = true;
                }
            } else {
                unit = "°F";
                if (this.celsius) {
                    this.hourlyTemps.clear();
                    this.celsius = false;
                }

            }
            // Because stripUnit removes the letter, this is "°" for both units.
            String unitWithoutC = this.stripUnit(unit);
            String location = condition.getCityName();
            // When the city differs from the one on screen, the cached estimates belong to another
            // place and are dropped.
            if (!TextUtils.equals(location, this.locationView.getText())) {
                this.hourlyTemps.clear();
            }

            this.locationView.setText(location);
            // If the icon resource cannot be set, the view falls back to the generic unknown
            // drawable.
            try {
                this.weatherIcon.setImageResource(condition.getIconResId());
            } catch (Exception e) {
                this.weatherIcon.setImageResource(R.drawable.weather_unknow);
            }
            this.temperatureView.setText(stripUnit(condition.getTemperature()));
            temperatureRangeView.setText(stripUnit(condition.getHighTemp()) + "/" + stripUnit(condition.getLowTemp()));
            if (this.stateView != null) {
                this.stateView.setText(condition.getConditionText());
            }
            int low = 0;
            int high = 0;
            try {
                // Strips the unit suffix before parsing, so "12°C" becomes 12. If parsing fails,
                // whichever of low and high has not yet been parsed stays 0.
                low = Integer.parseInt(condition.getLowTemp().replace("°C", "").replace("°F", "").trim());
                high = Integer.parseInt(condition.getHighTemp().replace("°C", "").replace("°F", "").trim());
            } catch (Exception e) {
                // unparsable values fall back to 0
            }

            // Epoch seconds, which are compared below with each forecast's time field.
            long time = System.currentTimeMillis() / 1000;

            if (weatherInfo != null) {
                List<WeatherInfo.HourlyForecast> list = weatherInfo.getHourlyForecasts();
                for (int i = 0; i < list.size(); i++) {
                    WeatherInfo.HourlyForecast item = list.get(i);
                    // Finds the first forecast later than now and fills the six columns from that
                    // entry onward.
                    if (time < item.time) {
                        for (int j = 0; j < this.hourlyItems.size(); j++) {
                           int index = i + j;
                           // When the forecast list runs out, the remaining columns keep whatever
                           // they showed before.
                           if (index < list.size()) {
                               WeatherInfo.HourlyForecast hf = list.get(index);
                               HourlyItem hourlyItem = this.hourlyItems.get(j);

                               String temp = hf.temperature;
                               // Forecast temperatures are converted only for Celsius, so they are
                               // taken to be in Fahrenheit.
                               if (this.celsius) {
                                   temp = WidgetWeatherActivity.toCelsius(temp);
                               }
                               hourlyItem.tempView.setText(temp + unitWithoutC);

                               int icon = hf.getIconResId();
                               // A forecast icon of -1 falls back to the current condition's icon.
                               if (icon == -1) {
                                   icon = condition.getIconResId();
                               }
                               hourlyItem.iconView.setImageResource(icon);
                               // The labels count up from the next hour instead of reading the
                               // forecast's own time.
                               hourlyItem.timeView.setText(currentHour + ":00");
                               currentHour++;
                               if (currentHour == 24) {
                                   currentHour = 0;
                               }
                           } else {
                               break;
                           }
                        }
                        // Stops after the first future forecast; if no entry is in the future, no
                        // column is updated.
                        break;
                    }
                }
            } else {
                // no hourly forecast: interpolate between the day's low and high
                for (HourlyItem hourlyItem : this.hourlyItems) {
                    // Estimates are computed only when an hour is missing from the cache, and then
                    // the whole table is rebuilt.
                    currentHour = currentHour % 24;
                    Integer temp = hourlyTemps.get(currentHour);
                    if (temp == null) {
                        int diff = high - low;
                        // The high (hours 14 to 15) and low (hours 23, 0 and 1) anchors are
                        // written only when the current hour falls in them. The other hours are
                        // always written, so after a fill every hour in use has a value.
                        if (currentHour == 14 || currentHour == 15) {
                            hourlyTemps.put(14, high);
                            hourlyTemps.put(15, high);
                        }
                        if (currentHour == 0 || currentHour == 1 || currentHour == 23) {
                            hourlyTemps.put(0, low);
                            hourlyTemps.put(1, low);
                            hourlyTemps.put(23, low);
                        }

                        // Hours 2 to 13 rise from low in steps of diff/13 and are capped at high
                        // by hour 13. For example, with low 10 and high 23, hour 2 is 11 and hour
                        // 13 is 23.
                        hourlyTemps.put(2, (int) Math.ceil(low + 1 * (diff / 13f)));
                        hourlyTemps.put(3, (int) Math.ceil(low + 2 * (diff / 13f)));
                        hourlyTemps.put(4, (int) Math.ceil(low + 3 * (diff / 13f)));
                        hourlyTemps.put(5, (int) Math.ceil(low + 4 * (diff / 13f)));
                        hourlyTemps.put(6, (int) Math.ceil(low + 5 * (diff / 13f)));
                        hourlyTemps.put(7, (int) Math.ceil(low + 6 * (diff / 13f)));
                        hourlyTemps.put(8, (int) Math.ceil(low + 8 * (diff / 13f)));
                        hourlyTemps.put(9, (int) Math.ceil(low + 9 * (diff / 13f)));
                        hourlyTemps.put(10, (int) Math.floor(low + 10 * (diff / 13f)));
                        hourlyTemps.put(11, (int) Math.floor(low + 11 * (diff / 13f)));
                        hourlyTemps.put(12, (int) Math.floor(low + 12 * (diff / 13f)));
                        hourlyTemps.put(13, (int) Math.min(high, Math.floor(low + 13 * (diff / 13f))));

                        // Hours 16 to 22 fall from high in steps of diff/7 and are floored at low
                        // by hour 22. With high 23 and low 10, hour 16 is floor(21.14) = 21 and
                        // hour 22 is 10.
                        hourlyTemps.put(16, (int) Math.floor(high - 1 * (diff / 7f)));
                        hourlyTemps.put(17, (int) Math.floor(high - 2 * (diff / 7f)));
                        hourlyTemps.put(18, (int) Math.floor(high - 3 * (diff / 7f)));
                        hourlyTemps.put(19, (int) Math.ceil(high - 4 * (diff / 7f)));
                        hourlyTemps.put(20, (int) Math.ceil(high - 5 * (diff / 7f)));
                        hourlyTemps.put(21, (int) Math.ceil(high - 6 * (diff / 7f)));
                        hourlyTemps.put(22, (int) Math.max(low, Math.ceil(high - 7 * (diff / 7f))));
                        temp = hourlyTemps.get(currentHour);
                    }
                    TextSetter.setValueWithUnit(temp, unitWithoutC, hourlyItem.tempView);
                    hourlyItem.iconView.setImageResource(condition.getIconResId());
                    hourlyItem.timeView.setText(currentHour + ":00");
                    currentHour++;
                    if (currentHour == 24) {
                        currentHour = 0;
                    }
                }
            }
        } else {
            // With no saved location, the card shows a prompt to set one, clears every text and
            // icon, and swaps the weather icon for the unknown icon.
            locationView.setText(getResources().getString(R.string.click_to_set_location));
            this.temperatureView.setText("");
            temperatureRangeView.setText("");
            if (this.stateView != null) {
                this.stateView.setText("");
            }

            for (HourlyItem hourlyItem : this.hourlyItems) {
                hourlyItem.tempView.setText("");
                hourlyItem.iconView.setImageDrawable(null);
                hourlyItem.timeView.setText("");
            }
            this.unknownIcon.setVisibility(View.VISIBLE);
            this.weatherIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int w, int h) {
        int width = MeasureSpec.getSize(w);
        // Ignores the parent's height spec and always uses the height measured at setup;
        // setMeasuredDimension fulfils the onMeasure contract because super is not called.
        int height = this.layoutHeight;
        this.setMeasuredDimension(width, height);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        lp.width = width;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        h = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        contentView.measure(w, h);
        ViewGroup.LayoutParams gridParams = this.contentView.getLayoutParams();
        ViewGroup.LayoutParams lp1 = this.getLayoutParams();
        // The reference height starts as the content height. Inside a CellLayout it becomes height
        // / cellVSpan * 2 using integer division, so 400 over 4 rows gives 200.
        int cellHeight = gridParams.height;
        if (lp1 instanceof CellLayout.LayoutParams) {
            int cellVSpan = ((CellLayout.LayoutParams) lp1).cellVSpan;
            cellHeight = cellHeight / cellVSpan * 2;
        }
        // Starts at 14sp and, measuring unconstrained (a spec of 0 is UNSPECIFIED), shrinks by 2px
        // until the text is at most 12% of the reference height. A height of 400 allows 48px.
        locationView.setTextSize(14);
        locationView.measure(0, 0);
        int locationHeight = locationView.getMeasuredHeight();
        while (locationHeight > cellHeight * 0.12) {
            locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (locationView.getTextSize() - 2));
            locationView.measure(0, 0);
            locationHeight = locationView.getMeasuredHeight();
        }
        View parent = (View) locationIcon.getParent();

        parent.measure(0, MeasureSpec.makeMeasureSpec(locationHeight, MeasureSpec.EXACTLY));
        // The location pin is measured as a square matching the final text height.
        locationIcon.measure(MeasureSpec.makeMeasureSpec(locationHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(locationHeight, MeasureSpec.EXACTLY));
        temperatureView.setTextSize(43);
        temperatureView.measure(0, 0);
        int temperatureHeight = temperatureView.getMeasuredHeight();

        // The same shrink loop runs for the main temperature, which starts at 43sp and is limited
        // to 28.8% of the reference height.
        while (temperatureHeight > (cellHeight * 0.288)) {
            temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (temperatureView.getTextSize() - 2));
            temperatureView.measure(0, 0);
            temperatureHeight = temperatureView.getMeasuredHeight();
        }

        // The icon height comes from the earlier exact measure of contentView and is used only in
        // the padding sum below.
        int iconHeight = weatherIcon.getMeasuredHeight();
        temperatureRangeView.setTextSize(13);
        temperatureRangeView.measure(0, 0);
        int temperatureRangeHeight = temperatureRangeView.getMeasuredHeight();
        while (temperatureRangeHeight > (cellHeight * 0.115)) {
            temperatureRangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (temperatureRangeView.getTextSize() - 2));
            temperatureRangeView.measure(0, 0);
            temperatureRangeHeight = temperatureRangeView.getMeasuredHeight();
        }
        // The condition text copies the final pixel size of the range text so both lines match.
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureRangeView.getTextSize());
        stateView.measure(0, 0);
        int stateHeight = stateView.getMeasuredHeight();

        if (hourlyItems.size() > 0) {
            HourlyItem hourlyItem = hourlyItems.get(0);
            hourlyItem.timeView.setTextSize(12);
            hourlyItem.timeView.measure(0, 0);
            int textHeight = hourlyItem.timeView.getMeasuredHeight();
            // Stays -1 when 12sp already fits, and in that case only the first column's time text
            // is resized. Otherwise every column's time and temperature get the reduced size.
            float size = -1;
            while (textHeight > (cellHeight * 0.11)) {
                hourlyItem.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (hourlyItem.timeView.getTextSize() - 2));
                hourlyItem.timeView.measure(0, 0);
                textHeight = hourlyItem.timeView.getMeasuredHeight();
                size = hourlyItem.timeView.getTextSize();
            }
            if (size > 0) {
                for (HourlyItem item : hourlyItems) {
                    item.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    item.tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    item.timeView.measure(0, MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY));
                    item.tempView.measure(0, MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY));
                    ((ViewGroup) item.timeView.getParent()).measure(0, 0);
                }
            }
        }

        // adjust padding
        if (weatherContainer != null) {
            int top = weatherContainer.getPaddingTop();
            int bottom = weatherContainer.getPaddingBottom();

            // Sums the measured heights of the stacked header parts to find how much vertical room
            // is left.
            int contentHeight = locationHeight + temperatureHeight + iconHeight + temperatureRangeHeight + stateHeight;
            int space = cellHeight - contentHeight;

            // Padding changes only when the leftover space is smaller than the current top plus
            // bottom padding, and that space is then split evenly between the two.
            if (space < top + bottom) {
                weatherContainer.setPadding(weatherContainer.getPaddingLeft(), space / 2,
                        weatherContainer.getPaddingRight(), space / 2);
            }
        }
    }

    /**
     * Groups the time label, icon and temperature of one hourly column.
     */
    public static class HourlyItem {
        public TextView timeView;
        public ImageView iconView;
        public TextView tempView;

        HourlyItem(TextView timeView, ImageView iconView, TextView tempView) {
            this.timeView = timeView;
            this.iconView = iconView;
            this.tempView = tempView;
        }

    }
}
