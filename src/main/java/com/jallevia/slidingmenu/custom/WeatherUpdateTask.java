package com.jallevia.slidingmenu.custom;

import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherUtils.Location;

/**
 * Posts an update to a WeatherIosWidget with values captured at construction; any exception from
 * the update is dropped.
 */
public final class WeatherUpdateTask
  implements Runnable
{
  public final Location location;
  public final WeatherIosWidget owner;
  public final WeatherInfo weather;
  
  public WeatherUpdateTask(WeatherIosWidget paramWeatherIosWidget, WeatherInfo paramWeatherInfo, Location paramLocation)
  {
    this.owner = paramWeatherIosWidget;
    this.weather = paramWeatherInfo;
    this.location = paramLocation;
  }
  
  @Override
  public final void run()
  {
    WeatherIosWidget localWeatherIosWidget = this.owner;
    WeatherInfo localWeatherInfo = this.weather;
    Location localLocation = this.location;
    try
    {
      localWeatherIosWidget.updateWeather(localWeatherInfo, localLocation);
    }
    catch (Exception localException1)
    {
    }
  }
}
