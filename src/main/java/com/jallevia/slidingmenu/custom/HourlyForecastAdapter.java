/*
 * Feeds a RecyclerView with forecast entries that SidebarWeatherWidget builds, showing each
 * entry's high and low followed by a degree sign, its text and an icon. The owner replaces the
 * whole list through setItems and writes the useFahrenheit and darkMode fields directly.
 * useFahrenheit is read on every bind, but darkMode is read only when a holder is created, so
 * holders that already exist keep their text colour.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;

public class HourlyForecastAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Set by the owner; when false, the stored Fahrenheit temperatures are shown in Celsius.
   */
  protected boolean useFahrenheit;
  protected boolean darkMode;
  /**
   * Held by reference from setItems; it stays null until the first call.
   */
  private ArrayList<SidebarWeatherWidget.ForecastItem> items;
  LayoutInflater mLayoutInflater;

  public HourlyForecastAdapter(Context context, boolean darkMode)
  {
    this.mLayoutInflater = LayoutInflater.from(context);
    this.darkMode = darkMode;
  }
  
  @Override
  public int getItemCount()
  {
    // Before setItems runs, the count is 0, so onBindViewHolder never sees a null list.
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    HourlyViewHolder holder = (HourlyViewHolder)viewHolder;
    SidebarWeatherWidget.ForecastItem item = this.items.get(position);
    String maxTemp = item.maxTemp;
    String minTemp = item.minTemp;
    if (!this.useFahrenheit)
    {
      maxTemp = WidgetWeatherActivity.toCelsius(maxTemp);
      minTemp = WidgetWeatherActivity.toCelsius(item.minTemp);
    }
    holder.maxTempText.setText(new StringBuilder().append(maxTemp).append("°").toString());
    holder.minTempText.setText(new StringBuilder().append(minTemp).append("°").toString());
    // bindForecast fills weatherText with the forecast date, so this slot shows the date.
    holder.timeText.setText(item.weatherText);
    int[] icons = WeatherInfo.getIconResources();
    // An index outside WeatherInfo.getIconResources, such as -1 or one past the end, sets no
    // image, and the view keeps its current one.
    if ((item.iconIndex >= 0) && (item.iconIndex < icons.length)) {
      holder.iconView.setImageResource(icons[item.iconIndex]);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new HourlyViewHolder(this.mLayoutInflater.inflate(R.layout.recycler_hour_forecast, parent, false));
  }

  class HourlyViewHolder
    extends RecyclerView.ViewHolder
  {

    private ImageView iconView;

    private TextView maxTempText, minTempText;

    private TextView timeText;

    HourlyViewHolder(View view)
    {
      super(view);
      timeText = ((TextView)view.findViewById(R.id.forecast_time));
      this.iconView = ((ImageView)view.findViewById(R.id.forecast_weather));
      this.minTempText = ((TextView)view.findViewById(R.id.forecast_temperature_min));
      this.maxTempText = ((TextView)view.findViewById(R.id.forecast_temperature_max));
      if (HourlyForecastAdapter.this.darkMode)
      {
        // -1 is 0xFFFFFFFF, which is opaque white.
        this.timeText.setTextColor(-1);
        this.minTempText.setTextColor(-1);
        this.maxTempText.setTextColor(-1);
      }
    }
  }
  
  public void setItems(ArrayList<SidebarWeatherWidget.ForecastItem> items)
  {
    this.items = items;
    // Rebinds every row. Each item is shown with the unit that useFahrenheit has at bind time.
    notifyDataSetChanged();
  }
}
