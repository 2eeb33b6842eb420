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

/**
 * Grid adapter for forecast cells; despite the name, rows come from daily forecast entries built
 * by the sidebar widget.
 */
public class HourlyForecastAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Set by the owner; when false, the stored Fahrenheit temperatures are shown in Celsius.
   */
  protected boolean useFahrenheit;
  protected boolean darkMode;
  private ArrayList<SidebarWeatherWidget.ForecastItem> items;
  LayoutInflater mLayoutInflater;

  public HourlyForecastAdapter(Context paramContext, boolean paramBoolean)
  {
    this.mLayoutInflater = LayoutInflater.from(paramContext);
    this.darkMode = paramBoolean;
  }
  
  @Override
  public int getItemCount()
  {
    // Items stay null until setItems is first called, which shows an empty grid.
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    HourlyViewHolder paramHourlyViewHolder = (HourlyViewHolder)paramViewHolder;
    SidebarWeatherWidget.ForecastItem paramForecastItem = this.items.get(paramInt);
    String str1 = paramForecastItem.maxTemp;
    String str2 = paramForecastItem.minTemp;
    if (!this.useFahrenheit)
    {
      str1 = WidgetWeatherActivity.toCelsius(str1);
      str2 = WidgetWeatherActivity.toCelsius(paramForecastItem.minTemp);
    }
    paramHourlyViewHolder.maxTempText.setText(new StringBuilder().append(str1).append("°").toString());
    paramHourlyViewHolder.minTempText.setText(new StringBuilder().append(str2).append("°").toString());
    paramHourlyViewHolder.timeText.setText(paramForecastItem.weatherText);
    int[] arrayOfInt = WeatherInfo.getIconResources();
    // Icon codes outside the resource table leave the recycled view's previous icon in place.
    if ((paramForecastItem.iconIndex >= 0) && (paramForecastItem.iconIndex < arrayOfInt.length)) {
      paramHourlyViewHolder.iconView.setImageResource(arrayOfInt[paramForecastItem.iconIndex]);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new HourlyViewHolder(this.mLayoutInflater.inflate(R.layout.recycler_hour_forecast, paramViewGroup, false));
  }

  class HourlyViewHolder
    extends RecyclerView.ViewHolder
  {

    private ImageView iconView;

    private TextView maxTempText, minTempText;

    private TextView timeText;

    HourlyViewHolder(View paramView)
    {
      super(paramView);
      timeText = ((TextView)paramView.findViewById(R.id.forecast_time));
      this.iconView = ((ImageView)paramView.findViewById(R.id.forecast_weather));
      this.minTempText = ((TextView)paramView.findViewById(R.id.forecast_temperature_min));
      this.maxTempText = ((TextView)paramView.findViewById(R.id.forecast_temperature_max));
      // Only dark mode forces white text (-1 is 0xFFFFFFFF); otherwise the layout's own colors
      // apply.
      if (HourlyForecastAdapter.this.darkMode)
      {
        this.timeText.setTextColor(-1);
        this.minTempText.setTextColor(-1);
        this.maxTempText.setTextColor(-1);
      }
    }
  }
  
  public void setItems(ArrayList<SidebarWeatherWidget.ForecastItem> paramArrayList)
  {
    // The list is held by reference, not copied, and the whole grid is redrawn.
    this.items = paramArrayList;
    notifyDataSetChanged();
  }
}
