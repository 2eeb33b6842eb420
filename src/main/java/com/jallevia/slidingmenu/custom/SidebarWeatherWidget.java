/*
 * Shows a sidebar card with the current weather for the saved location, a placeholder that opens
 * the weather screen, and an expandable row of up to six forecast entries. Cached weather JSON is
 * parsed at construction and on each location change. updateLayout either binds that data or
 * starts a WeatherRequestTask, and onResult saves the reply, parses it and passes it to
 * showWeather. showWeather swaps the placeholder for the content, sets the loaded flags and calls
 * bindWeatherViews and bindForecast. The unit and refresh-interval preferences are read through
 * getIntPref and kept current by the preference listener, which is registered while the view is
 * attached.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.model.x.launcher.R;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherRequestTask;
import com.weather.widget.WeatherUtils;
import com.weather.widget.WeatherUtils.Location;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.util.ArrayList;
import java.util.List;

public class SidebarWeatherWidget extends BlurConstraintLayoutWidget implements SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnClickListener, WidgetWeatherActivity.LocationListener, WeatherRequestTask.Callback {
	private SharedPreferences prefs;

	private LinearLayout forecastContainer;

	private RecyclerView forecastList;

	/**
	 * Toggled by the more icon; it drives the arrow rotation and animateExpand.
	 */
	private boolean expanded;

	private ConstraintLayout weatherInfoLayout;

	private ImageView weatherIcon;

	private TextView currentTemperatureText, temperatureRangeText;

	private TextView cityNameText;

	private TextView weatherStateText;

	private TextView humidityText;

	private TextView widgetText;

	/**
	 * Set to true only by showWeather. Together with the two timestamps, it lets updateLayout
	 * reuse the data instead of fetching.
	 */
	private boolean dataLoaded = false;

	private AppCompatImageView moreIcon;

	private Context context;

	private boolean loading = false;

	private HourlyForecastAdapter forecastAdapter;

	/**
	 * Set once weather has been shown and passed on as the "have_history" extra.
	 */
	private boolean hasHistory = false;

	/**
	 * The latest request. Starting a new fetch cancels the one stored here.
	 */
	private WeatherRequestTask fetchTask;

	/**
	 * Measured in milliseconds. The constructor derives it from the preference given in hours.
	 */
	public int refreshInterval;

	/**
	 * lastFetchTime is stamped whenever fetchWeather runs. lastUpdateTime is stamped only when
	 * updateLayout decides to fetch.
	 */
	private long lastFetchTime, lastUpdateTime;

	private boolean useFahrenheit = true;

	private Location location;

	private View unknownView;

	/**
	 * The last parsed weather. It is replaced only by non-null parse results.
	 */
	WeatherInfo weatherData;

	public SidebarWeatherWidget(Context context) {
		super(context, null);
		this.location = WidgetWeatherActivity.loadLocation(WidgetWeatherActivity.getWeatherPrefs(context), null);
		try {
			this.weatherData = WeatherUtils.parseWeatherInfo(WidgetWeatherActivity.loadWeatherJson(context.getSharedPreferences("widget_weather_preference", Context.MODE_PRIVATE), null), location);
		} catch (Exception ex) {
			// no usable cached weather yet
		}
		this.refreshInterval = 3600000;
		this.lastFetchTime = 0L;
		this.lastUpdateTime = 0L;
		this.context = context;
		// Precondition: the context must be a Launcher, otherwise prefs stays null and the
		// registration below throws.
		if (context instanceof Launcher) {
			this.prefs = ((Launcher) context).getSharedPrefs();
		}
		this.prefs.registerOnSharedPreferenceChangeListener(this);
		this.dataLoaded = false;
		// A unit value of 1 means Fahrenheit. Missing or unparsable values also give 1 through
		// getIntPref.
		useFahrenheit = getIntPref("preference_unit") == 1;
		// Converts hours to milliseconds. For example, "2" gives 60*2*60*1000 = 7,200,000. The
		// product is an int, so values above 596 hours overflow.
		this.refreshInterval = 60 * getIntPref("preference_auto_refresh") * 60 * 1000;
		LayoutInflater.from(this.context).inflate(R.layout.sidebar_weather_widget, this, true);
		this.unknownView = findViewById(R.id.weather_unknow);
		this.currentTemperatureText = ((TextView) findViewById(R.id.current_temperature));
		this.temperatureRangeText = ((TextView) findViewById(R.id.temperature_range));
		this.cityNameText = ((TextView) findViewById(R.id.city_name));
		this.weatherStateText = ((TextView) findViewById(R.id.weather_state));
		this.humidityText = ((TextView) findViewById(R.id.humidity));
		this.widgetText = ((TextView) findViewById(R.id.widget_text));
		this.moreIcon = ((AppCompatImageView) findViewById(R.id.more_icon));
		this.weatherIcon = ((ImageView) findViewById(R.id.weather_icon));
		this.forecastContainer = ((LinearLayout) findViewById(R.id.forecast_item));
		this.forecastList = ((RecyclerView) findViewById(R.id.forecast_list));
		this.weatherInfoLayout = ((ConstraintLayout) findViewById(R.id.weather_info));
		// Six columns match the six entries that bindForecast allows at most.
		this.forecastList.setLayoutManager(new GridLayoutManager(context, 6));
		this.forecastAdapter = new HourlyForecastAdapter(this.context, this.darkMode);
		this.forecastAdapter.useFahrenheit = useFahrenheit;
		this.forecastList.setAdapter(this.forecastAdapter);
		setOnClickListener(this);
		this.unknownView.setOnClickListener(this);
		this.moreIcon.setOnClickListener(this);
		// The callback runs onLocationChanged, which ignores its argument and reloads the saved
		// location itself.
		WeatherUtils.followSavedWeather(this, () -> onLocationChanged(null));
		getViewTreeObserver().addOnScrollChangedListener(new NoopScrollListener(this));
		int color = getTextColor();
		((TextView) this.unknownView.findViewById(R.id.current_unknown)).setTextColor(color);
		this.currentTemperatureText.setTextColor(color);
		this.temperatureRangeText.setTextColor(color);
		this.cityNameText.setTextColor(color);
		this.weatherStateText.setTextColor(color);
		this.humidityText.setTextColor(color);
		this.widgetText.setTextColor(color);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_more_arrow);
		this.moreIcon.setImageDrawable(drawable);
		this.moreIcon.setColorFilter(color);
		// The title alpha lies between 0 and 1 and is scaled to the drawable's 0–255 range. For
		// example, 0.6 gives 153.
		drawable.setAlpha((int) (255.0F * getTitleAlpha()));
		this.widgetText.setAlpha(getTitleAlpha());
		this.temperatureRangeText.setAlpha(getSecondaryAlpha());
		this.weatherStateText.setAlpha(getSecondaryAlpha());
		this.humidityText.setAlpha(getSecondaryAlpha());
	}

	/**
	 * With a 1-hour interval, data shown 20 minutes ago and fetched 20 minutes ago is bound as it
	 * is. Otherwise the update time is stamped and a request starts. Both paths end in showWeather
	 * with the current weatherData, so cached values stay visible while a request runs. A null
	 * weatherData leaves the placeholder in place.
	 */
	private void updateLayout() {
		this.weatherInfoLayout.setVisibility(View.VISIBLE);
		// data younger than the refresh interval and fetched within the last 6 hours
		if ((this.dataLoaded) && (System.currentTimeMillis() - this.lastUpdateTime < this.refreshInterval) && (System.currentTimeMillis() - this.lastFetchTime < 21600000L)) {
			bindWeatherViews();
		} else {
			this.lastUpdateTime = System.currentTimeMillis();
			fetchWeather();
		}
		showWeather(this.weatherData);
	}

	/**
	 * Preferences are stored as strings. For example, "3" gives 3, while a missing key, "abc" or
	 * any other failure gives 1.
	 */
	private int getIntPref(String key) {
		try {
			int i = Integer.parseInt(this.prefs.getString(key, "1"));
			return i;
		} catch (Throwable e) {
		}
		return 1;
	}

	private void fetchWeather() {
		// The fetch time is stamped even when no request is sent because no city id is known.
		this.lastFetchTime = System.currentTimeMillis();
		this.location = WidgetWeatherActivity.loadLocation(WidgetWeatherActivity.getWeatherPrefs(this.context), this.location);
		// The reloaded city shows the cached weather until the answer comes.
		WeatherUtils.parseWeatherInfo(WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getWeatherPrefs(this.context), null), this.location);
		// A request is only sent for a location with a non-empty city id.
		if ((this.location != null) && (!TextUtils.isEmpty(this.location.getCityId()))) {
			String str = WeatherUtils.buildRequestUrl(this.location);
			// A pending earlier request is cancelled before the new one takes its place.
			if (this.fetchTask != null)
				this.fetchTask.cancel(!this.fetchTask.isCancelled());
			this.fetchTask = new WeatherRequestTask();
			this.fetchTask.setCallback(this);
			// onResult only handles replies carrying this code.
			this.fetchTask.setRequestCode(102);
			this.fetchTask.execute(str);
		}
	}

	/**
	 * Copies at most the first six forecasts into ForecastItem rows. A non-numeric code makes
	 * parseInt throw before setItems runs, and showWeather's catch absorbs the exception, so the
	 * previous rows remain.
	 */
	private void bindForecast(List<WeatherInfo.Forecast> forecasts) {
		ArrayList items = new ArrayList();
		int i = 0;
		while ((i < 6) && (i < forecasts.size())) {
			WeatherInfo.Forecast forecast = forecasts.get(i);
			ForecastItem item = new ForecastItem();
			item.maxTemp = forecast.high;
			item.minTemp = forecast.low;
			item.iconIndex = Integer.parseInt(forecast.code);
			item.weatherText = forecast.date;
			items.add(item);
			i++;
		}
		this.forecastAdapter.setItems(items);
	}

	/**
	 * Fills the current-condition views from weatherData and location. The state text prefers text
	 * over description and keeps its old value when both are empty. An icon id of 0 falls back to
	 * the sunny icon. The range comes from the first forecast, written low before high, for
	 * example "50° / 68°" in Fahrenheit. Any exception, such as a null location or condition, is
	 * logged, and the views that follow keep their old content.
	 */
	private void bindWeatherViews() {
		WeatherInfo weather = this.weatherData;
		if (weather != null) {
			try {
				WeatherInfo.Condition condition = weather.getCondition();
				if (!TextUtils.isEmpty(condition.text))
					this.weatherStateText.setText(condition.text);
				else if (!TextUtils.isEmpty(condition.description))
					this.weatherStateText.setText(condition.description);
				this.humidityText.setText(getResources().getString(R.string.humidity_value, this.weatherData.getAtmosphere().humidity));
				int iconRes = this.location.getIconResId();
				if (iconRes == 0)
					iconRes = R.drawable.weather_icon_sunny;
				this.weatherIcon.setImageResource(iconRes);
				this.currentTemperatureText.setText(this.location.getTemperature());
				this.cityNameText.setText(this.weatherData.city);
				if (this.weatherData.getForecasts().size() > 0)
					if (!this.useFahrenheit) {
						this.temperatureRangeText.setText(String.format("%s° / %s°", WidgetWeatherActivity.toCelsius(this.weatherData.getForecasts().get(0).low), WidgetWeatherActivity.toCelsius(this.weatherData.getForecasts().get(0).high)));
					} else {
						this.temperatureRangeText.setText(String.format("%s° / %s°", this.weatherData.getForecasts().get(0).low, this.weatherData.getForecasts().get(0).high));
					}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResult(String body, int requestCode) {
		// The body is saved before parsing, so it is stored even if parsing fails. showWeather
		// ignores a null result.
		if (requestCode == 102) {
			WidgetWeatherActivity.saveWeatherJson(body, WidgetWeatherActivity.getWeatherPrefs(getContext()).edit());
			try {
				WeatherInfo weatherInfo = WeatherUtils.parseWeatherInfo(body, this.location);
				if (weatherInfo != null)
					this.weatherData = weatherInfo;
				showWeather(weatherInfo);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onError(Exception error) {
	}

	@Override
	public void onLocationChanged(Location changed) {
		Location saved = WidgetWeatherActivity.loadLocation(WidgetWeatherActivity.getWeatherPrefs(this.context), null);
		if (saved != null) {
			this.location = saved;
			try {
				WeatherInfo cached = WeatherUtils.parseWeatherInfo(WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getWeatherPrefs(this.context), null), saved);
				if (cached != null) {
					this.weatherData = cached;
					updateLayout();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A public entry to the same reuse-or-fetch decision that runs on attach.
	 */
	public final void reload() {
		updateLayout();
	}

	/**
	 * A plain row model for HourlyForecastAdapter. The temperatures are kept as the reported
	 * strings, and iconIndex indexes WeatherInfo.getIconResources.
	 */
	public static class ForecastItem {
		public String weatherText;

		public int iconIndex;

		public String maxTemp, minTemp;
	}

	/**
	 * Does nothing for null, so the placeholder stays. The flags are set before binding, so a
	 * failure while binding still counts as loaded. The city text comes from weatherData, not the
	 * argument.
	 */
	public void showWeather(WeatherInfo weatherInfo) {
		if (weatherInfo != null) {
			findViewById(R.id.expandable_layout).setVisibility(View.VISIBLE);
			unknownView.setVisibility(View.GONE);
			try {
				this.hasHistory = true;
				this.dataLoaded = true;
				this.moreIcon.setVisibility(View.VISIBLE);
				this.cityNameText.setText(this.weatherData.city);
				bindWeatherViews();
				List<WeatherInfo.Forecast> forecastList = weatherInfo.getForecasts();
				if ((forecastList != null) && (!forecastList.isEmpty()))
					bindForecast(forecastList);
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.prefs.registerOnSharedPreferenceChangeListener(this);
		// Every attach re-runs the reuse-or-fetch decision, so stale data is refetched when the
		// view is shown.
		updateLayout();
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		// The arrow turns to 90° when opening and back to 0° when closing, each over 268 ms.
		if (id == R.id.more_icon) {
			this.expanded = !this.expanded;
			if (this.expanded) {
				this.moreIcon.animate().rotation(90.0F).setDuration(268L).start();
			} else {
				this.moreIcon.animate().rotation(0.0F).setDuration(268L).start();
			}
			animateExpand(forecastContainer, this.expanded);
		} else if (id == R.id.weather_content || id == R.id.weather_unknow) {
			Intent weatherIntent = new Intent(this.context, WidgetWeatherActivity.class);
			if (this.hasHistory)
				weatherIntent.putExtra("have_history", true);
			// The activity is started from a stored context rather than from an activity call, so
			// it is given its own task.
			weatherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(weatherIntent);
			AppUtils.logEventWithType(this.context, "202006_side_bar_click", "weather");
			AppUtils.logEventWithType(this.context, "sidebar_click_items_p", "weather");
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		// Pairs the registration in the constructor; a re-attached instance registers again in
		// onAttachedToWindow.
		this.prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A null key, which Android delivers when preferences are cleared, is ignored.
		if (key != null) {
			switch (key) {
				case "preference_unit":
					// A unit change also refetches; the saved unit's change re-renders the cached
					// values in it.
					this.useFahrenheit = getIntPref(key) == 1;
					this.forecastAdapter.useFahrenheit = this.useFahrenheit;
					fetchWeather();
					break;
				case "preference_auto_refresh":
					// Uses the same hours-to-milliseconds conversion as the constructor. It takes
					// effect at the next updateLayout.
					this.refreshInterval = (60 * getIntPref(key) * 60 * 1000);
					break;
				case "city":
				// Rebinds the current views from the data already held, without fetching.
				case "current_temp":
					bindWeatherViews();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public final void refresh(boolean darkMode) {
		super.refresh(darkMode);
		if (this.moreIcon != null)
			this.moreIcon.setColorFilter(getTextColor());
		// Only holders created from now on pick up the new darkMode. notifyDataSetChanged rebinds
		// the existing ones without recolouring them.
		this.forecastAdapter.darkMode = darkMode;
		int i = getTextColor();
		this.currentTemperatureText.setTextColor(i);
		((TextView) this.unknownView.findViewById(R.id.current_unknown)).setTextColor(i);
		this.temperatureRangeText.setTextColor(i);
		this.cityNameText.setTextColor(i);
		this.weatherStateText.setTextColor(i);
		this.humidityText.setTextColor(i);
		this.widgetText.setTextColor(i);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_more_arrow);
		this.moreIcon.setImageDrawable(drawable);
		this.moreIcon.setColorFilter(i);
		this.forecastAdapter.notifyDataSetChanged();
	}
}
